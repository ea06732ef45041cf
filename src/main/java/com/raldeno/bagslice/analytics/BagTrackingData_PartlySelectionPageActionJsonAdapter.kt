/*
 * Converts between JSON objects and BagTrackingData.PartlySelectionPageAction with Moshi. fromJson
 * reads the object once, matching each key against the options table and decoding it with the
 * adapter for its type, and records in a bit mask which optional keys arrived. It then builds the
 * object either through the plain constructor or through a cached reflective constructor that
 * fills in defaults. toJson writes all six keys in a fixed order with the same per-type adapters.
 */
package com.raldeno.bagslice.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes BagTrackingData.PartlySelectionPageAction. The JSON key "val" maps to the
 * property `val`.
 */
internal class BagTrackingData_PartlySelectionPageActionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BagTrackingData.PartlySelectionPageAction>() {
  /**
   * selectName returns the position of a key in this list, so this order fixes the case numbers 0
   * to 5 in fromJson; any other key gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tid", "uniqueViewId", "val",
      "hasError", "errorMessage", "productId")

  private val tidAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "tid")

  private val uniqueViewIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uniqueViewId")

  /**
   * One adapter serves all three nullable string properties: val, errorMessage and productId.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "val")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "hasError")

  /**
   * Set on the first read that lacks an optional key and reused after that; two threads reading at
   * once may each look it up, and the last write stays.
   */
  @Volatile
  private var cachedConstructor: Constructor<BagTrackingData.PartlySelectionPageAction>? = null

  public override fun fromJson(reader: JsonReader): BagTrackingData.PartlySelectionPageAction {
    var tid: Int? = null
    var uniqueViewId: String? = null
    var value_: String? = null
    var hasError: Boolean = false
    var errorMessage: String? = null
    var productId: String? = null
    // Starts with every bit set. Bit n stands for constructor parameter n (tid is 0, productId is
    // 5), and a set bit tells the constructor to use that parameter's default.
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
          // A JSON null for a non-null property raises a data error that names the property and
          // the reader path; an absent key is reported only after the object ends.
          tid = tidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tid", "tid", reader)
        }
        1 -> {
          uniqueViewId = uniqueViewIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uniqueViewId",
              "uniqueViewId", reader)
        }
        2 -> {
          value_ = nullableStringAdapter.fromJson(reader)
          // Clears bit 2, the val parameter, so the value read is used even when it is null.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          hasError = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasError",
              "hasError", reader)
          // hasError starts as false only so the local has a value; when the key is absent its bit
          // stays set and the constructor's default is used instead.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          errorMessage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          productId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffffc3 is the start value with bits 2 to 5 cleared. Example: an object with tid,
    // uniqueViewId, val and hasError but no errorMessage or productId leaves the mask at
    // 0xfffffff3, so this branch is skipped and the defaults for the two absent keys are applied
    // below.
    if (mask0 == 0xffffffc3.toInt()) {
      // All parameters with defaults are provided, invoke the constructor directly.

      return BagTrackingData.PartlySelectionPageAction(tid ?: throw Util.missingProperty("tid",
          "tid", reader), uniqueViewId ?: throw Util.missingProperty("uniqueViewId",
          "uniqueViewId", reader), value_, hasError, errorMessage, productId)
    }
    // The signature looked up is the six property types followed by the Int mask and the
    // default-constructor marker, which matches the argument list passed to newInstance below.
    val localConstructor: Constructor<BagTrackingData.PartlySelectionPageAction> =
        this.cachedConstructor ?: BagTrackingData.PartlySelectionPageAction::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.cachedConstructor = it
    }
    // Call the synthetic constructor directly and pass null for DefaultConstructorMarker.
    return localConstructor.newInstance(
        tid ?: throw Util.missingProperty("tid", "tid", reader),
        uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
        value_,
        hasError,
        errorMessage,
        productId,
        mask0,
        null
    )
  }

  /**
   * Null is refused here; a nullSafe wrapper deals with null before this adapter is reached.
   */
  public override fun toJson(writer: JsonWriter, value_: BagTrackingData.PartlySelectionPageAction?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tid")
    tidAdapter.toJson(writer, value_.tid)
    writer.name("uniqueViewId")
    uniqueViewIdAdapter.toJson(writer, value_.uniqueViewId)
    writer.name("val")
    // Whether a null value and its key are written depends on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.`val`)
    writer.name("hasError")
    booleanAdapter.toJson(writer, value_.hasError)
    writer.name("errorMessage")
    nullableStringAdapter.toJson(writer, value_.errorMessage)
    writer.name("productId")
    nullableStringAdapter.toJson(writer, value_.productId)
    writer.endObject()
  }

  /**
   * The capacity given to buildString only sizes the builder; the text is fixed apart from the
   * type name.
   */
  public override fun toString(): String = buildString(63) {
      append("GeneratedJsonAdapter(").append("BagTrackingData.PartlySelectionPageAction").append(')')
      }
}
