/*
 * Reads and writes AllTiersParameter as a JSON object with keys currentTierIndex and list,
 * delegating list elements to whatever adapter Moshi supplies for AllTiersModel. Both fields are
 * required: fromJson accepts them in any order, skips unknown keys, and throws if either is
 * missing or null.
 */
package com.raldeno.loyaltyslice.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AllTiersParameterJsonAdapter(moshi: Moshi) : JsonAdapter<AllTiersParameter>() {
  private val options: JsonReader.Options = JsonReader.Options.of("currentTierIndex", "list")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "currentTierIndex")

  private val listAdapter: JsonAdapter<List<AllTiersModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AllTiersModel::class.java), emptySet(),
      "list")

  /**
   * Example: {"list":[],"currentTierIndex":2,"x":1} yields index 2 with an empty list, since key
   * order is free and x is skipped; dropping list makes missingProperty throw after endObject.
   */
  override fun fromJson(reader: JsonReader): AllTiersParameter {
    reader.beginObject()
    var currentTierIndex: Int? = null
    var list: List<AllTiersModel>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> currentTierIndex = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentTierIndex", "currentTierIndex", reader)
        1 -> list = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("list", "list", reader)
      }
    }
    reader.endObject()
    return AllTiersParameter(
        currentTierIndex = currentTierIndex ?: throw Util.missingProperty("currentTierIndex",
            "currentTierIndex", reader),
        list = list ?: throw Util.missingProperty("list", "list", reader)
    )
  }

  /**
   * Both keys are always written, index first, regardless of the order in which the object was
   * read.
   */
  override fun toJson(writer: JsonWriter, value: AllTiersParameter?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currentTierIndex")
    intAdapter.toJson(writer, value.currentTierIndex)
    writer.name("list")
    listAdapter.toJson(writer, value.list)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("AllTiersParameter").append(')')
    }
}
