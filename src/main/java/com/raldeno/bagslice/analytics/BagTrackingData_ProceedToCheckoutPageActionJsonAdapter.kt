/*
 * Converts between JSON objects and BagTrackingData.ProceedToCheckoutPageAction with Moshi, using
 * five keys. tid and uniqueViewId must be present and non-null, while val, hasError and
 * errorMessage are optional and tracked in a bit mask while reading. A read that has every
 * optional key calls the plain constructor; otherwise a cached reflective constructor fills in the
 * defaults. toJson writes the five keys in a fixed order.
 */
package com.raldeno.bagslice.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes BagTrackingData.ProceedToCheckoutPageAction. The JSON key "val" maps to the
 * property `val`.
 */
internal class BagTrackingData_ProceedToCheckoutPageActionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BagTrackingData.ProceedToCheckoutPageAction>() {
  /**
   * The position of each name here is the case number selectName returns in fromJson (0 to 4), and
   * -1 means an unknown key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tid", "uniqueViewId", "val",
      "hasError", "errorMessage")

  private val tidAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "tid")

  private val uniqueViewIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uniqueViewId")

  /**
   * One adapter handles both nullable strings, val and errorMessage.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "val")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "hasError")

  @Volatile
  private var cachedConstructor: Constructor<BagTrackingData.ProceedToCheckoutPageAction>? = null

  public override fun fromJson(reader: JsonReader): BagTrackingData.ProceedToCheckoutPageAction {
    var tid: Int? = null
    var uniqueViewId: String? = null
    var value_: String? = null
    var hasError: Boolean = false
    var errorMessage: String? = null
    // All bits start set; bits 2, 3 and 4 belong to val, hasError and errorMessage, and a bit left
    // set makes the constructor use that parameter's default.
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
          // An explicit JSON null here is an error at once, while an absent tid is reported only
          // when the object is built.
          tid = tidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tid", "tid", reader)
        }
        1 -> {
          uniqueViewId = uniqueViewIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uniqueViewId",
              "uniqueViewId", reader)
        }
        2 -> {
          value_ = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // The false start value of hasError is ignored when the key is absent, because bit 3
          // stays set and the default is applied.
          hasError = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasError",
              "hasError", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          errorMessage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffffe3 is the start value with bits 2 to 4 cleared. Example: an object with only tid,
    // uniqueViewId and val ends with the mask at 0xfffffffb, so the reflective path below runs
    // with defaults for hasError and errorMessage.
    if (mask0 == 0xffffffe3.toInt()) {
      // All parameters with defaults are provided, invoke the constructor directly.

      return BagTrackingData.ProceedToCheckoutPageAction(tid ?: throw Util.missingProperty("tid",
          "tid", reader), uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId",
          reader), value_, hasError, errorMessage)
    }
    // The parameter list is the five property types, then the Int mask, then the
    // default-constructor marker, in the same order as the newInstance arguments.
    val localConstructor: Constructor<BagTrackingData.ProceedToCheckoutPageAction> =
        this.cachedConstructor ?: BagTrackingData.ProceedToCheckoutPageAction::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.cachedConstructor = it
    }
    // Call the synthetic constructor directly and pass null for DefaultConstructorMarker.
    return localConstructor.newInstance(
        tid ?: throw Util.missingProperty("tid", "tid", reader),
        uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
        value_,
        hasError,
        errorMessage,
        mask0,
        null
    )
  }

  /**
   * A null value is rejected here instead of being written as JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: BagTrackingData.ProceedToCheckoutPageAction?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tid")
    tidAdapter.toJson(writer, value_.tid)
    writer.name("uniqueViewId")
    uniqueViewIdAdapter.toJson(writer, value_.uniqueViewId)
    writer.name("val")
    // Null val or errorMessage values are written or dropped along with their keys according to
    // the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.`val`)
    writer.name("hasError")
    booleanAdapter.toJson(writer, value_.hasError)
    writer.name("errorMessage")
    nullableStringAdapter.toJson(writer, value_.errorMessage)
    writer.endObject()
  }

  /**
   * The number passed to buildString only sets the starting capacity.
   */
  public override fun toString(): String = buildString(65) {
      append("GeneratedJsonAdapter(").append("BagTrackingData.ProceedToCheckoutPageAction")
      append(')') }
}
