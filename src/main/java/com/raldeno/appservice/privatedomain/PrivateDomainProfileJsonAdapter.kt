/*
 * Reads and writes PrivateDomainProfile as a JSON object with a single status key, and hands the
 * value itself to the status enum adapter obtained from Moshi.
 */
package com.raldeno.appservice.privatedomain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PrivateDomainProfileJsonAdapter(moshi: Moshi) : JsonAdapter<PrivateDomainProfile>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status")


  private val statusAdapter: JsonAdapter<PrivateDomainProfile.Status?> =
      moshi.adapter(PrivateDomainProfile.Status::class.java, setOf(), "status")

  /**
   * The capacity 42 is the exact length of GeneratedJsonAdapter(PrivateDomainProfile): 21 plus 20
   * plus 1 characters.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("PrivateDomainProfile").append(')')
    }

  override fun fromJson(reader: JsonReader): PrivateDomainProfile {
    reader.beginObject()
    var status: PrivateDomainProfile.Status? = null
    while (reader.hasNext()) {
      // 0 is status and -1 is any other key, which is skipped along with its value; a missing
      // status stays null, and a repeated one keeps the last value read.
      when (reader.selectName(options)) {
        0 -> status = statusAdapter.fromJson(reader)

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PrivateDomainProfile(
        status = status
    )
  }

  override fun toJson(writer: JsonWriter, value_: PrivateDomainProfile?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.endObject()
  }

}
