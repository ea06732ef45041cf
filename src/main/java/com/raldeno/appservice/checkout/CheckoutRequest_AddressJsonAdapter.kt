/*
 * Converts between CheckoutRequest.Address and a JSON object with one string field, addressId.
 * Reading walks the object's names, keeps the addressId value and skips any other name; the object
 * is built only after the closing brace. Writing emits that same single field.
 */
package com.raldeno.appservice.checkout

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckoutRequest_AddressJsonAdapter(moshi: Moshi) : JsonAdapter<CheckoutRequest.Address>() {
  val options: JsonReader.Options = JsonReader.Options.of("addressId")

  val addressIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "addressId")

  public override fun fromJson(reader: JsonReader): CheckoutRequest.Address {
    var addressId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the position of the name in options, so 0 means addressId and -1 means
      // any name that is not listed.
      when (reader.selectName(options)) {
        0 -> {
             addressId = addressIdAdapter.fromJson(reader)
             // An explicit JSON null fails here at once, while an absent key is only reported
             // after the loop, as a missing property.
             if (addressId == null) {
                 throw Util.unexpectedNull("addressId", "addressId", reader)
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
    if (addressId == null) {
        throw Util.missingProperty("addressId", "addressId", reader)
    }

    return CheckoutRequest.Address(
        addressId = addressId
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CheckoutRequest.Address?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("addressId")
    addressIdAdapter.toJson(writer, value_.addressId)
    writer.endObject()
  }

  public override fun toString(): String {
    // 45 is the exact length of the result: 21 for the prefix, 23 for the class name and 1 for the
    // parenthesis.
    return buildString(45) {
        append("GeneratedJsonAdapter(").append("CheckoutRequest.Address").append(')')
    }
  }
}
