/*
 * Converts an Account to and from a JSON object keyed "finger_username" and "finger_password",
 * reading and writing both values through one shared String adapter. fromJson matches keys by
 * their position in the options list, skips unknown keys, and throws if either value is null or
 * absent; toJson writes both keys in a fixed order and rejects a null Account.
 */
package com.raldeno.appkit.store

import com.raldeno.appkit.store.BiometricPromptManager.Account
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class BiometricPromptManager_AccountJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Account>() {
  /**
   * Index order here drives the when branches below: 0 is finger_username, 1 is finger_password.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("finger_username",
      "finger_password")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "username")

  public override fun fromJson(reader: JsonReader): Account {
    var username: String? = null
    var password: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives -1 for any unlisted key; a repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
            "finger_username", reader)
        1 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
            "finger_password", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence is checked only after endObject, so {"finger_username":"a"} throws missingProperty
    // for password.
    return Account(
        username = username ?: throw Util.missingProperty("username", "finger_username", reader),
        password = password ?: throw Util.missingProperty("password", "finger_password", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Account?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("finger_username")
    stringAdapter.toJson(writer, value_.username)
    writer.name("finger_password")
    stringAdapter.toJson(writer, value_.password)
    writer.endObject()
  }

  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("BiometricPromptManager.Account").append(')')
    }
}
