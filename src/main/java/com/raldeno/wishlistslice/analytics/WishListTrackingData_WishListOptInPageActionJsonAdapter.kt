/*
 * Reads and writes a wish-list opt-in page action as JSON through Moshi. tid and uniqueViewId are
 * required constructor arguments, while hasError and errorMessage have defaults tracked by mask
 * bits. The "val" key is not a constructor argument; it is set on the built object afterwards, and
 * only when the key was present. As in the line-item adapter, a fully cleared mask calls the
 * constructor directly, and any other mask uses a cached reflective defaults constructor.
 */
package com.raldeno.wishlistslice.analytics

import com.raldeno.wishlistslice.analytics.WishListTrackingData.WishListOptInPageAction
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class WishListTrackingData_WishListOptInPageActionJsonAdapter(moshi: Moshi) :
    JsonAdapter<WishListOptInPageAction>() {
    /**
     * The "val" key maps to the property value, at index 4.
     */
    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of("tid", "uniqueViewId",
            "hasError", "errorMessage", "val")

    /**
     * Int::class.java is the primitive int type here, so tid is a non-null int field.
     */
    @JvmField
    val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "tid")

    @JvmField
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "uniqueViewId")

    @JvmField
    val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "hasError")

    /**
     * Shared by errorMessage and "val", both of which accept JSON null.
     */
    @JvmField
    val optionalStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "errorMessage")

    /**
     * Filled by the first read that leaves out hasError or errorMessage, then reused by later
     * reads.
     */
    @Volatile
    @JvmField
    var constructorRef: Constructor<WishListOptInPageAction>? = null

    override fun fromJson(reader: JsonReader): WishListOptInPageAction {
        var tid: Int? = null
        var uniqueViewId: String? = null
        // Starts as false, not null, so the direct path's cast cannot fail, and the reflective
        // path always has a value to pass for the primitive parameter.
        var hasError: Boolean? = false
        var errorMessage: String? = null
        var value: String? = null
        // Separates an absent "val" key from an explicit JSON null, since value alone reads null
        // in both cases.
        var valueSet = false

        // Only bit 0x4 (hasError) and bit 0x8 (errorMessage) are ever cleared; the required fields
        // have no bits.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName()
                    reader.skipValue() }
                0 -> { tid = intAdapter.fromJson(reader)
                    if (tid == null) {
                        throw Util.unexpectedNull("tid", "tid", reader)
                    }
                }
                1 -> { uniqueViewId = stringAdapter.fromJson(reader)
                    if (uniqueViewId == null) {
                        throw Util.unexpectedNull("uniqueViewId", "uniqueViewId", reader)
                    }
                }
                // A JSON null for hasError is rejected, and only a real boolean clears its bit.
                2 -> { hasError = booleanAdapter.fromJson(reader)
                    if (hasError == null) {
                        throw Util.unexpectedNull("hasError", "hasError", reader)
                    } else {
                        mask0 = mask0 and 0x4.inv()
                    }
                }
                // An explicit null still clears the bit, so null replaces the constructor's
                // default for errorMessage.
                3 -> { errorMessage = optionalStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv() }
                4 -> {
                    value = optionalStringAdapter.fromJson(reader)
                    valueSet = true }
            }
        }
        reader.endObject()
        // ~(0x4 | 0x8) is 0xFFFFFFF3, so the direct constructor runs only when both hasError and
        // errorMessage were present. For {"tid":1,"uniqueViewId":"a","hasError":true}, mask0 is
        // 0xFFFFFFFB, which takes the reflective branch.
        val result: WishListOptInPageAction = if (mask0 == 0xFFFFFFF3.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            WishListOptInPageAction(
                    tid ?: throw Util.missingProperty("tid", "tid", reader),
                    uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId",
                            reader),
                    hasError as Boolean,
                    errorMessage)
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<WishListOptInPageAction> = this.constructorRef ?:
                    WishListOptInPageAction::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
                    Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // With bit 0x8 still set, the constructor ignores the null errorMessage passed in and
            // uses its default. A missing tid or uniqueViewId throws missingProperty before the
            // call is made.
            localConstructor.newInstance(
                    tid ?: throw Util.missingProperty("tid", "tid", reader),
                    uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
                    hasError,
                    errorMessage,
                    mask0,
                    null
            )
        }
        // "val" is not a constructor parameter; it is only assigned when present in the JSON
        if (valueSet) {
            // Runs after construction, so a present "val" overrides whatever the constructor set,
            // even with null.
            result.value = value
        }
        return result
    }

    /**
     * Writes "val" from the property value last, so a round trip keeps the key even when its value
     * is null.
     */
    override fun toJson(writer: JsonWriter, value_: WishListOptInPageAction?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tid")
        intAdapter.toJson(writer, value_.tid)
        writer.name("uniqueViewId")
        stringAdapter.toJson(writer, value_.uniqueViewId)
        writer.name("hasError")
        booleanAdapter.toJson(writer, value_.hasError)
        writer.name("errorMessage")
        optionalStringAdapter.toJson(writer, value_.errorMessage)
        writer.name("val")
        optionalStringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    /**
     * The 66 only presizes the builder for the fixed label.
     */
    override fun toString(): String {
        return buildString(66) {
            append("GeneratedJsonAdapter(").append("WishListTrackingData.WishListOptInPageAction")
            append(')')
        }
    }
}
