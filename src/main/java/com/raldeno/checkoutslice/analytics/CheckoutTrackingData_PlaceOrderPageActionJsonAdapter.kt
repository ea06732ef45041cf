/*
 * Converts between JSON objects and CheckoutTrackingData.PlaceOrderPageAction with Moshi. fromJson
 * reads the five keys by index into locals and tracks in mask0 which of the defaulted parameters
 * (value, hasError, errorMessage) were present. It then builds the object directly or through the
 * cached Kotlin defaults constructor. toJson writes the same five keys, mapping the property value
 * to the JSON key "val".
 */
package com.raldeno.checkoutslice.analytics

internal class CheckoutTrackingData_PlaceOrderPageActionJsonAdapter(moshi: com.squareup.moshi.Moshi) :
  com.squareup.moshi.JsonAdapter<CheckoutTrackingData.PlaceOrderPageAction>() {

  /**
   * Indices here must match fromJson's branches: "tid" is 0 through "errorMessage" at 4.
   */
  private val options: com.squareup.moshi.JsonReader.Options =
      com.squareup.moshi.JsonReader.Options.of("tid", "uniqueViewId", "val", "hasError",
      "errorMessage")

  private val intAdapter: com.squareup.moshi.JsonAdapter<kotlin.Int> =
      moshi.adapter(kotlin.Int::class.java, emptySet(), "tid")

  private val uniqueViewIdAdapter: com.squareup.moshi.JsonAdapter<kotlin.String> =
      moshi.adapter(kotlin.String::class.java, emptySet(), "uniqueViewId")

  /**
   * Shared by "val" and "errorMessage", since both are nullable Strings.
   */
  private val stringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String?> =
      moshi.adapter(kotlin.String::class.java, emptySet(), "val")

  private val booleanAdapter: com.squareup.moshi.JsonAdapter<kotlin.Boolean> =
      moshi.adapter(kotlin.Boolean::class.java, emptySet(), "hasError")

  @kotlin.jvm.Volatile
  private var constructorRef:
      java.lang.reflect.Constructor<CheckoutTrackingData.PlaceOrderPageAction>? = null

  override fun fromJson(reader: com.squareup.moshi.JsonReader):
      CheckoutTrackingData.PlaceOrderPageAction {
    // tid and uniqueViewId are required and have no mask bit: a JSON null for either throws
    // unexpectedNull while reading, and an absent key throws missingProperty when the object is
    // built.
    var tid: kotlin.Int? = null
    var uniqueViewId: kotlin.String? = null
    var value: kotlin.String? = null
    // hasError needs an initial Boolean, but when the key is absent bit 3 stays set, so the
    // defaults constructor ignores this false and applies the property's own default.
    var hasError: kotlin.Boolean = false
    var errorMessage: kotlin.String? = null
    // Bit n stands for constructor position n: value clears bit 2, hasError bit 3 and errorMessage
    // bit 4.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> tid = intAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("tid", "tid", reader)
        1 -> uniqueViewId = uniqueViewIdAdapter.fromJson(reader)
            ?: throw com.squareup.moshi.internal.Util.unexpectedNull("uniqueViewId",
            "uniqueViewId", reader)
        2 -> {
          value = stringAdapter.fromJson(reader)
          mask0 = mask0 and (0xfffffffb).toInt()
        }
        3 -> {
          hasError = booleanAdapter.fromJson(reader)
              ?: throw com.squareup.moshi.internal.Util.unexpectedNull("hasError", "hasError",
              reader)
          mask0 = mask0 and (0xfffffff7).toInt()
        }
        4 -> {
          errorMessage = stringAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffffef).toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe3 has just bits 2, 3 and 4 clear, so this holds only when all three defaulted keys
    // were read. Example: JSON without "errorMessage" leaves mask0 at 0xfffffff3, and the
    // reflection path below runs.
    if (mask0 == (0xffffffe3).toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return CheckoutTrackingData.PlaceOrderPageAction(
          tid = tid ?: throw com.squareup.moshi.internal.Util.missingProperty("tid", "tid",
          reader),
          uniqueViewId = uniqueViewId ?: throw com.squareup.moshi.internal.Util.missingProperty("uniqueViewId",
          "uniqueViewId", reader),
          value = value,
          hasError = hasError,
          errorMessage = errorMessage
      )
    }

    // Reflection fallback for when some parameters with default values need to be set.
    @Suppress("UNCHECKED_CAST")
    val localConstructor:
        java.lang.reflect.Constructor<CheckoutTrackingData.PlaceOrderPageAction>? =
        this.constructorRef
    val constructor: java.lang.reflect.Constructor<CheckoutTrackingData.PlaceOrderPageAction>
    if (localConstructor == null) {
      // The types must match the defaults constructor exactly: primitive int and boolean for the
      // non-null tid and hasError, then the int mask and the marker type.
      constructor =
          CheckoutTrackingData.PlaceOrderPageAction::class.java.getDeclaredConstructor(kotlin.Int::class.javaPrimitiveType, kotlin.String::class.java, kotlin.String::class.java, kotlin.Boolean::class.javaPrimitiveType, kotlin.String::class.java, kotlin.Int::class.javaPrimitiveType, com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructor
    } else {
      constructor = localConstructor
    }
    // Set bits in mask0 tell the constructor to use the defaults for those parameters; the
    // trailing null fills the marker slot.
    return constructor.newInstance(
        tid ?: throw com.squareup.moshi.internal.Util.missingProperty("tid", "tid", reader),
        uniqueViewId ?: throw com.squareup.moshi.internal.Util.missingProperty("uniqueViewId",
            "uniqueViewId", reader),
        value,
        hasError,
        errorMessage,
        mask0,
        null
    )
  }

  override fun toJson(writer: com.squareup.moshi.JsonWriter,
      value_: CheckoutTrackingData.PlaceOrderPageAction?) {
    if (value_ == null) {
      throw kotlin.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("tid")
    intAdapter.toJson(writer, value_.tid)
    writer.name("uniqueViewId")
    uniqueViewIdAdapter.toJson(writer, value_.uniqueViewId)
    // The key "val" maps to the property value, as PageAction's own adapter writes it.
    writer.name("val")
    stringAdapter.toJson(writer, value_.value)
    writer.name("hasError")
    booleanAdapter.toJson(writer, value_.hasError)
    writer.name("errorMessage")
    stringAdapter.toJson(writer, value_.errorMessage)
    writer.endObject()
  }

  /**
   * 63 is the exact length: 21 for "GeneratedJsonAdapter(", 41 for the type name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): kotlin.String = buildString(63) {
    append("GeneratedJsonAdapter(").append("CheckoutTrackingData.PlaceOrderPageAction").append(')')
  }
}
