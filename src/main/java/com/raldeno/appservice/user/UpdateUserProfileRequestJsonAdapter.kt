/*
 * Converts JSON objects to and from UpdateUserProfileRequest, reading all three keys with one
 * shared String adapter. fromJson records which keys were present in a bit mask and then chooses
 * the plain constructor or a cached defaults constructor, while toJson writes all three keys in a
 * fixed order.
 */
package com.raldeno.appservice.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdateUserProfileRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<UpdateUserProfileRequest>() {
  /**
   * selectName returns a position in this list, so this order fixes the meaning of the 0, 1 and 2
   * branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("phoneNumber", "securityCode",
      "username")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "phoneNumber")

  override fun fromJson(reader: JsonReader): UpdateUserProfileRequest {
    var phoneNumber: String? = null
    var securityCode: String? = null
    var username: String? = null
    // Starts with every bit set; reading a key clears its bit (1, 2 or 4), so only keys that were
    // present lose their bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          phoneNumber = stringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          securityCode = stringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          username = stringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // True only when all three keys were read: -1 with bits 1, 2 and 4 cleared equals 0xfffffff8.
    return if (mask0 == 0xfffffff8.toInt()) {
      @Suppress("UNCHECKED_CAST")
      UpdateUserProfileRequest(
          phoneNumber = phoneNumber,
          securityCode = securityCode,
          username = username
      )
    } else {
      // Missing keys take this path. For example, if only username was read, mask0 is 0xfffffffb,
      // and the bits still set for phoneNumber and securityCode tell this constructor to use their
      // declared defaults.
      val localConstructor: Constructor<UpdateUserProfileRequest> =
          this.constructorRef ?:
              UpdateUserProfileRequest::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          phoneNumber,
          securityCode,
          username,
          mask0,
          null
      )
    }
  }

  @Volatile
  private var constructorRef: Constructor<UpdateUserProfileRequest>? = null

  override fun toJson(writer: JsonWriter, value: UpdateUserProfileRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("phoneNumber")
    stringAdapter.toJson(writer, value.phoneNumber)
    writer.name("securityCode")
    stringAdapter.toJson(writer, value.securityCode)
    writer.name("username")
    stringAdapter.toJson(writer, value.username)
    writer.endObject()
  }

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("UpdateUserProfileRequest").append(')') }
}
