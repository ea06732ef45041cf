/*
 * Converts FashionModel to and from JSON with Moshi. fromJson walks the object's keys, stores each
 * known value in a local variable and builds the model at the end. An id that is null or missing
 * makes it throw. toJson always writes all four keys, and nullable values are written through the
 * nullable adapters.
 */
package com.raldeno.appservice.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FashionModelJsonAdapter(moshi: Moshi) : JsonAdapter<FashionModel>() {
 /**
  * selectName returns a key's position in this list, so the order here must match the 0 to 3
  * branches in fromJson.
  */
 private val options: JsonReader.Options = JsonReader.Options.of("id",
      "name", "measurements", "globalId")

 private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

 /**
  * This String? adapter is used for both name and globalId, because both fields are nullable
  * strings.
  */
 private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

 private val measurementsAdapter: JsonAdapter<List<Measurement>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Measurement::class.java),
      emptySet(), "measurements")

 override fun fromJson(reader: JsonReader): FashionModel {
  reader.beginObject()
  var id: String? = null
  var name: String? = null
  var measurements: List<Measurement>? = null
  var globalId: String? = null
  while (reader.hasNext()) {
   // For example, the key "globalId" gives 3. A key that is not in options gives -1.
   when (reader.selectName(options)) {
    0 -> {
     // id
     id = idAdapter.fromJson(reader) ?:
          throw Util.unexpectedNull("id", "id", reader)
    }
    1 -> {
     // name
     name = nameAdapter.fromJson(reader)
    }
    2 -> {
     // measurements
     measurements = measurementsAdapter.fromJson(reader)
    }
    3 -> {
     // globalId
     globalId = nameAdapter.fromJson(reader)
    }
    -1 -> {
     // Unknown name, skip it.
     reader.skipName()
     reader.skipValue()
    }
   }
  }
  reader.endObject()
  // An explicit null for id already threw unexpectedNull inside the loop, so a null here means the
  // key never appeared.
  return FashionModel(
      id = id ?: throw Util.missingProperty("id", "id", reader),
      name = name,
      measurements = measurements,
      globalId = globalId
  )
 }

 /**
  * A null value is rejected here instead of being written as JSON null.
  */
 override fun toJson(writer: JsonWriter, value_: FashionModel?) {
  if (value_ == null) {
   throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
  }
  writer.beginObject()
  writer.name("id")
  idAdapter.toJson(writer, value_.id)
  writer.name("name")
  nameAdapter.toJson(writer, value_.name)
  writer.name("measurements")
  measurementsAdapter.toJson(writer, value_.measurements)
  writer.name("globalId")
  nameAdapter.toJson(writer, value_.globalId)
  writer.endObject()
 }

 override fun toString(): String = buildString(34) {
  append("GeneratedJsonAdapter(").append("FashionModel").append(')')
 }
}
