/*
 * Converts RequestPageAction to and from JSON for Moshi. tid and uniqueViewId are required: a JSON
 * null fails at once, and an absent key fails once the object is closed. val, hasError and
 * errorMessage have defaults, and their presence is tracked in mask0. When all three were seen,
 * the constructor is called directly; otherwise a defaults constructor is found by reflection and
 * kept in constructorRef. toJson writes all five keys through the same delegates.
 */
package com.raldeno.pandakit.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RequestPageActionJsonAdapter(moshi: Moshi) : JsonAdapter<RequestPageAction>() {
  /**
   * The order of names sets the selectName indices 0 to 4 that fromJson uses.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tid", "uniqueViewId", "val",
      "hasError", "errorMessage")

  private val tidAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "tid")

  private val uniqueViewIdAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "uniqueViewId")

  /**
   * Also used for errorMessage, which has the same nullable String type.
   */
  private val valAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "val")

  private val hasErrorAdapter: JsonAdapter<Boolean> =
      moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "hasError")

  @Volatile
  private var constructorRef: Constructor<RequestPageAction>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("RequestPageAction").append(')')
  }

  override fun fromJson(reader: JsonReader): RequestPageAction {
      var tid: Int? = null
      var uniqueViewId: String? = null
      var value: String? = null
      var hasError: Boolean? = false
      var errorMessage: String? = null
      // Bits 2, 3 and 4 stand for val, hasError and errorMessage, the only parameters with
      // defaults; the bits for tid and uniqueViewId are never cleared.
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> {
                  // tid
                  tid = tidAdapter.fromJson(reader)
                  // A JSON null for a non-null property throws here and names the key; a key that
                  // is absent is caught later by missingProperty.
                  if (tid == null) {
                      throw Util.unexpectedNull("tid", "tid", reader)
                  }
              }
              1 -> {
                  // uniqueViewId
                  uniqueViewId = uniqueViewIdAdapter.fromJson(reader)
                  if (uniqueViewId == null) {
                      throw Util.unexpectedNull("uniqueViewId", "uniqueViewId", reader)
                  }
              }
              2 -> {
                  // val
                  value = valAdapter.fromJson(reader)
                  mask0 = mask0 and -5
              }
              3 -> {
                  // hasError
                  hasError = hasErrorAdapter.fromJson(reader)
                  // A JSON null for hasError is rejected rather than turned into the default.
                  if (hasError == null) {
                      throw Util.unexpectedNull("hasError", "hasError", reader)
                  }
                  mask0 = mask0 and -9
              }
              4 -> {
                  // errorMessage
                  errorMessage = valAdapter.fromJson(reader)
                  mask0 = mask0 and -17
              }
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // -29 is -1 minus 4, 8 and 16, so all three keys with defaults were seen; bits 0 and 1 stay
      // set because those parameters have no default to apply.
      return if (mask0 == -29) {
          @Suppress("UNCHECKED_CAST") RequestPageAction(
              tid = tid ?: throw Util.missingProperty("tid", "tid", reader),
              uniqueViewId = uniqueViewId ?: throw Util.missingProperty("uniqueViewId",
                  "uniqueViewId", reader),
              `val` = value,
              hasError = hasError ?: false,
              errorMessage = errorMessage
          )
      } else {
          // Example: {"tid":1,"uniqueViewId":"u"} leaves mask0 at -1, so the defaults constructor
          // uses the declared defaults for val, hasError and errorMessage and ignores the values
          // passed in those slots.
          val localConstructor: Constructor<RequestPageAction> = this.constructorRef ?:
              RequestPageAction::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                  String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                  String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
          localConstructor.newInstance(
              tid ?: throw Util.missingProperty("tid", "tid", reader),
              uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
              value,
              hasError,
              errorMessage,
              mask0,
              null
          )
      }
  }

  /**
   * Writes every key in declaration order, including null values of val and errorMessage; a null
   * value_ throws.
   */
  override fun toJson(writer: JsonWriter, value_: RequestPageAction?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("tid")
      tidAdapter.toJson(writer, value_.tid)
      writer.name("uniqueViewId")
      uniqueViewIdAdapter.toJson(writer, value_.uniqueViewId)
      writer.name("val")
      valAdapter.toJson(writer, value_.`val`)
      writer.name("hasError")
      hasErrorAdapter.toJson(writer, value_.hasError)
      writer.name("errorMessage")
      valAdapter.toJson(writer, value_.errorMessage)
      writer.endObject()
  }
}
