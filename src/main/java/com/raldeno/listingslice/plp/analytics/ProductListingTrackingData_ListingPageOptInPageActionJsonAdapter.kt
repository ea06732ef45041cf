/*
 * Reads and writes ProductListingTrackingData.ListingPageOptInPageAction as a JSON object with the
 * keys tid, uniqueViewId, hasError, errorMessage and val. fromJson reads the constructor fields
 * into locals plus a bitmask of which optional ones appeared. It then builds the object directly
 * or through a reflected defaults constructor cached in constructorRef. Only after that does it
 * assign val, which is set as a property rather than passed to the constructor. toJson emits all
 * five keys in a fixed order.
 */
package com.raldeno.listingslice.plp.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ProductListingTrackingData_ListingPageOptInPageActionJsonAdapter(moshi: Moshi) :
    JsonAdapter<ProductListingTrackingData.ListingPageOptInPageAction>() {

    private val options: JsonReader.Options = JsonReader.Options.of("tid", "uniqueViewId",
        "hasError", "errorMessage", "val")

    private val tidAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
        emptySet(), "tid")

    private val uniqueViewIdAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "uniqueViewId")

    private val hasErrorAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType,
        emptySet(), "hasError")

    /**
     * This one adapter serves both errorMessage and val, which are both nullable strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "errorMessage")

    @Volatile
    private var constructorRef: Constructor<ProductListingTrackingData.ListingPageOptInPageAction>? = null

    override fun toString(): String = buildString(75) {
        append("GeneratedJsonAdapter(").append("ProductListingTrackingData.ListingPageOptInPageAction").append(')')
    }

    /**
     * Unknown keys are skipped, both name and value; tid and uniqueViewId must appear with
     * non-null values or parsing fails.
     */
    override fun fromJson(reader: JsonReader): ProductListingTrackingData.ListingPageOptInPageAction {
        var tid: Int? = null
        var uniqueViewId: String? = null
        var hasError: Boolean = false
        var errorMessage: String? = null
        var value: String? = null
        // Every bit starts set; bit 2 (hasError) and bit 3 (errorMessage) are cleared on read,
        // matching their constructor parameter positions.
        var mask0 = -1
        // Records whether val appeared, so that an explicit null can be told apart from an absent
        // key.
        var valueSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> tid = tidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tid", "tid",
                    reader)
                1 -> uniqueViewId = uniqueViewIdAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("uniqueViewId", "uniqueViewId", reader)
                2 -> {
                    // hasError may be left out but not sent as null: a JSON null throws here
                    // instead of falling back to the default.
                    hasError = hasErrorAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("hasError", "hasError", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    errorMessage = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    value = stringAdapter.fromJson(reader)
                    valueSet = true
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result: ProductListingTrackingData.ListingPageOptInPageAction
        // The plain constructor runs only when both hasError and errorMessage were read. Otherwise
        // the local false for hasError is ignored, because its still-set mask bit makes the
        // defaults constructor use the class default.
        if (mask0 == 0xfffffff3.toInt()) {
            result =
                ProductListingTrackingData.ListingPageOptInPageAction(
                    tid = tid ?: throw Util.missingProperty("tid", "tid", reader),
                    uniqueViewId = uniqueViewId ?: throw Util.missingProperty("uniqueViewId",
                        "uniqueViewId", reader),
                    hasError = hasError,
                    errorMessage = errorMessage
                )
        } else {
            val localConstructor: Constructor<ProductListingTrackingData.ListingPageOptInPageAction> =
                this.constructorRef ?:
            ProductListingTrackingData.ListingPageOptInPageAction::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // Example: {"tid":3,"uniqueViewId":"u"} leaves mask at -1, so hasError and
            // errorMessage both take their declared defaults.
            result = localConstructor.newInstance(
                tid ?: throw Util.missingProperty("tid", "tid", reader),
                uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
                hasError,
                errorMessage,
                mask0,
                null
            )
        }
        // An absent val leaves whatever the object held after construction; a val present as null
        // overwrites it with null.
        if (valueSet) {
            result.value = value
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: ProductListingTrackingData.ListingPageOptInPageAction?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tid")
        tidAdapter.toJson(writer, value_.tid)
        writer.name("uniqueViewId")
        uniqueViewIdAdapter.toJson(writer, value_.uniqueViewId)
        writer.name("hasError")
        hasErrorAdapter.toJson(writer, value_.hasError)
        writer.name("errorMessage")
        stringAdapter.toJson(writer, value_.errorMessage)
        // The JSON key is val, while the property is named value.
        writer.name("val")
        stringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
