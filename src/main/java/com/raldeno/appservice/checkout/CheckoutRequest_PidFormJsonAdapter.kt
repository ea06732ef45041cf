/*
 * Converts between CheckoutRequest.PidForm and a JSON object whose only field is the string
 * personalIdId. Unknown keys are skipped when reading, and the value must be present and non-null
 * or reading throws.
 */
package com.raldeno.appservice.checkout

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckoutRequest_PidFormJsonAdapter(moshi: Moshi) : JsonAdapter<CheckoutRequest.PidForm>() {
  val options: JsonReader.Options = JsonReader.Options.of("personalIdId")

  val personalIdIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "personalIdId")

  public override fun fromJson(reader: JsonReader): CheckoutRequest.PidForm {
    var personalIdId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
             personalIdId = personalIdIdAdapter.fromJson(reader)
             if (personalIdId == null) {
                 throw Util.unexpectedNull("personalIdId", "personalIdId", reader)
             }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This check runs after endObject, so the whole object is consumed first. A body with no
    // personalIdId key fails with missingProperty rather than unexpectedNull.
    if (personalIdId == null) {
        throw Util.missingProperty("personalIdId", "personalIdId", reader)
    }

    return CheckoutRequest.PidForm(
        personalIdId = personalIdId
    )
  }

  /**
   * Writing always produces exactly the one key personalIdId, in the shape that fromJson reads
   * back.
   */
  public override fun toJson(writer: JsonWriter, value_: CheckoutRequest.PidForm?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("personalIdId")
    personalIdIdAdapter.toJson(writer, value_.personalIdId)
    writer.endObject()
  }

  public override fun toString(): String {
    // 45 is the exact length of the result: 21 + 23 + 1 characters.
    return buildString(45) {
        append("GeneratedJsonAdapter(").append("CheckoutRequest.PidForm").append(')')
    }
  }
}
