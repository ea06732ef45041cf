/*
 * Converts AuthenticationTrackingData.Registration to and from a JSON object keyed
 * af_registration_method and af_customer_user_id. Reading matches each name against a prebuilt
 * options table, decodes both values with one shared nullable String adapter, and copies only the
 * keys that appeared onto a freshly constructed instance; writing always emits both keys in that
 * order.
 */
package com.raldeno.loginslice.tracking

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class AuthenticationTrackingData_RegistrationJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AuthenticationTrackingData.Registration>() {
  /**
   * selectName returns the index into this list, so 0 is the registration method and 1 the user
   * id; reordering these names means reordering the when branches.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("af_registration_method", "af_customer_user_id")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "registrationMethod")

  override fun toString(): String = "GeneratedJsonAdapter(${"AuthenticationTrackingData.Registration"})"

  override fun fromJson(reader: JsonReader): AuthenticationTrackingData.Registration {
    var registrationMethod: String? = null
    var userId: String? = null

    // The flags separate an absent key from one present as null: {"af_customer_user_id":null} sets
    // userId to null, while an empty object keeps both defaults of Registration().
    var registrationMethodSet: Boolean = false
    var userIdSet: Boolean = false

    reader.beginObject()
    while (reader.hasNext()) {
      when(reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          registrationMethod = stringAdapter.fromJson(reader)
          registrationMethodSet = true
        }
        1 -> {
          userId = stringAdapter.fromJson(reader)
          userIdSet = true
        }
      }
    }
    reader.endObject()

    val result = AuthenticationTrackingData.Registration()
    if(registrationMethodSet) {
      result.registrationMethod = registrationMethod
    }
    if(userIdSet) {
      result.userId = userId
    }

    return result
  }

  override fun toJson(writer: JsonWriter, value_: AuthenticationTrackingData.Registration?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("af_registration_method")
    stringAdapter.toJson(writer, value_.registrationMethod)
    writer.name("af_customer_user_id")
    stringAdapter.toJson(writer, value_.userId)
    writer.endObject()
  }
}
