/*
 * Converts UserRequest to and from JSON objects with Moshi. fromJson matches each key against a
 * fixed option list and decodes its value with a String, nullable String or Boolean adapter. It
 * records in a bit mask which defaultable fields appeared. If all of them appeared, it calls the
 * plain constructor; otherwise it calls a reflectively found constructor that fills in defaults.
 * toJson writes all seven fields in a fixed order, and the only shared state is the cached
 * constructor.
 */
package com.raldeno.appservice.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class UserRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserRequest>() {
  /**
   * Order matters here: selectName returns a position in this list, and fromJson's branches 0 to 6
   * depend on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("username", "password", "name",
      "email", "phoneNumber", "countryCode", "phoneNumberConfirmed")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "username")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "email")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "phoneNumberConfirmed")

  /**
   * It is looked up on the first fromJson call that needs defaults and reused after that; two
   * threads racing on that first call may both look it up, and one write wins.
   */
  @Volatile
  private var constructorCache: Constructor<UserRequest>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("UserRequest").append(')') }

  override fun fromJson(reader: JsonReader): UserRequest {
    // Bits 3, 4 and 6 match the positions of email, phoneNumber and phoneNumberConfirmed among the
    // constructor parameters. A set bit asks for that parameter's default, so each branch clears
    // its bit once the key is read, even when the value read is null.
    var constructorDefaultMask = -1
    var username: String? = null
    var password: String? = null
    var name: String? = null
    var email: String? = null
    var phoneNumber: String? = null
    var countryCode: String? = null
    var phoneNumberConfirmed: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are dropped along with their values, and a repeated known key simply
          // overwrites the earlier value.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null for a non-null field fails here, while a missing key fails only
        // after the object ends.
        0 -> username = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("username", "username", reader)
        1 -> password = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("password", "password", reader)
        2 -> name = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("name", "name", reader)
        3 -> {
          email = nullableStringAdapter.fromJson(reader)
          constructorDefaultMask = constructorDefaultMask and 0xfffffff7.toInt()
        }
        4 -> {
          phoneNumber = nullableStringAdapter.fromJson(reader)
          constructorDefaultMask = constructorDefaultMask and 0xffffffef.toInt()
        }
        5 -> countryCode = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("countryCode", "countryCode", reader)
        6 -> {
          phoneNumberConfirmed = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("phoneNumberConfirmed", "phoneNumberConfirmed", reader)
          constructorDefaultMask = constructorDefaultMask and 0xffffffbf.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // When all three defaultable keys are present, -1 with bits 0x8, 0x10 and 0x40 cleared gives
    // 0xffffffa7, so the ordinary constructor is used. For example, a body with only username,
    // password, name and countryCode keeps the mask at -1 and takes the reflective path.
    return if (constructorDefaultMask == 0xffffffa7.toInt()) {
      UserRequest(
        username = username ?: throw Util.missingProperty("username", "username", reader),
        password = password ?: throw Util.missingProperty("password", "password", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        email = email,
        phoneNumber = phoneNumber,
        countryCode = countryCode ?: throw Util.missingProperty("countryCode", "countryCode",
              reader),
        phoneNumberConfirmed = phoneNumberConfirmed
      )
    } else {
      // The lookup lists the seven field types, then the int mask and the marker type, which is
      // the shape of a Kotlin default-argument constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<UserRequest> = this.constructorCache ?:
          UserRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
      // The trailing null fills the marker slot, and absent required fields still throw
      // missingProperty before the call.
      localConstructor.newInstance(
          username ?: throw Util.missingProperty("username", "username", reader),
          password ?: throw Util.missingProperty("password", "password", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          email,
          phoneNumber,
          countryCode ?: throw Util.missingProperty("countryCode", "countryCode", reader),
          phoneNumberConfirmed,
          constructorDefaultMask,
          null)
    }
  }

  /**
   * A null value throws instead of being written as JSON null; wrapping the adapter with
   * nullSafe() allows null.
   */
  override fun toJson(writer: JsonWriter, value: UserRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("username")
    stringAdapter.toJson(writer, value.username)
    writer.name("password")
    stringAdapter.toJson(writer, value.password)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value.email)
    writer.name("phoneNumber")
    nullableStringAdapter.toJson(writer, value.phoneNumber)
    writer.name("countryCode")
    stringAdapter.toJson(writer, value.countryCode)
    writer.name("phoneNumberConfirmed")
    booleanAdapter.toJson(writer, value.phoneNumberConfirmed)
    writer.endObject()
  }
}
