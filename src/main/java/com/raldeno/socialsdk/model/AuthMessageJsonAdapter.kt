/*
 * Converts AuthMessage to and from JSON with Moshi, reading the state and scope names and skipping
 * any others. Both fields have defaults, so fromJson records in a bit mask which ones it read.
 * When a field is absent, it builds the object through the default-aware constructor, which lets
 * the data class fill in that field.
 */
package com.raldeno.socialsdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthMessageJsonAdapter(moshi: Moshi) : JsonAdapter<AuthMessage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("state", "scope")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "state")

  @Volatile
  private var constructorRef: Constructor<AuthMessage>? = null

  override fun fromJson(reader: JsonReader): AuthMessage {
    var state: String? = null
    var scope: String? = null
    // All bits start set; each field read clears its bit, and a bit still set tells the
    // constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          state = stringAdapter.fromJson(reader)
          if (state == null) {
            throw Util.unexpectedNull("state", "state", reader)
          }
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          scope = stringAdapter.fromJson(reader)
          if (scope == null) {
            throw Util.unexpectedNull("scope", "scope", reader)
          }
          mask0 = mask0 and 0x00000002.inv()
        }
      }
    }
    reader.endObject()
    // Both bits cleared gives ~3. For example, reading only state leaves mask0 as ~1, so scope is
    // defaulted below.
    return if (mask0 == 0x00000003.inv()) {
      AuthMessage(
          state = state!!,
          scope = scope!!
      )
    } else {
      // The constructor is looked up once and cached; a race between threads only repeats the
      // lookup.
      val localConstructor = constructorRef ?: AuthMessage::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      localConstructor.newInstance(
          state,
          scope,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AuthMessage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("state")
    stringAdapter.toJson(writer, value_.state)
    writer.name("scope")
    stringAdapter.toJson(writer, value_.scope)
    writer.endObject()
  }

  /**
   * Capacity 33 matches the length of the text built below.
   */
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("AuthMessage").append(')') }
}
