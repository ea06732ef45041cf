/*
 * Reads and writes ProductListingTrackingData.BrandPageAction as a JSON object with the keys tid,
 * uniqueViewId, val and designerId, using Moshi adapters for Int and String that are looked up
 * once when this adapter is built. fromJson gathers fields into locals plus a bitmask of which
 * optional keys appeared. It then builds the object either through the plain constructor or, when
 * an optional key was absent, through a reflected defaults constructor cached in constructorRef.
 * toJson writes all four keys in a fixed order.
 */
package com.raldeno.listingslice.plp.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ProductListingTrackingData_BrandPageActionJsonAdapter(moshi: Moshi) :
    JsonAdapter<ProductListingTrackingData.BrandPageAction>() {

    /**
     * The index of each name here is what selectName returns, so this order must match the when
     * branches in fromJson; a key not in this list yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tid", "uniqueViewId", "val",
        "designerId")

    private val tidAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
        emptySet(), "tid")

    private val uniqueViewIdAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "uniqueViewId")

    private val valAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "val")

    /**
     * Looked up lazily on first use; concurrent first calls may each do the lookup, and whichever
     * write lands is used afterwards.
     */
    @Volatile
    private var constructorRef: Constructor<ProductListingTrackingData.BrandPageAction>? = null

    override fun toString(): String = buildString(64) {
        append("GeneratedJsonAdapter(").append("ProductListingTrackingData.BrandPageAction").append(')')
    }

    override fun fromJson(reader: JsonReader): ProductListingTrackingData.BrandPageAction {
        var tid: Int? = null
        var uniqueViewId: String? = null
        var value: String? = null
        var designerId: String? = null
        // All bits start set; bit 2 (val) and bit 3 (designerId) are cleared when their key is
        // read, so a bit still set marks a parameter left to its declared default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required key fails here; an absent key fails later
                // as a missing property.
                0 -> tid = tidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tid", "tid",
                    reader)
                1 -> uniqueViewId = uniqueViewIdAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("uniqueViewId", "uniqueViewId", reader)
                2 -> {
                    value = valAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    designerId = valAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff3 means both optional bits were cleared. For example,
        // {"tid":1,"uniqueViewId":"a","val":"x"} leaves mask 0xfffffffb, so the else branch runs
        // and designerId gets its default.
        if (mask0 == 0xfffffff3.toInt()) {
            return ProductListingTrackingData.BrandPageAction(
                tid = tid ?: throw Util.missingProperty("tid", "tid", reader),
                uniqueViewId = uniqueViewId ?: throw Util.missingProperty("uniqueViewId",
                    "uniqueViewId", reader),
                `val` = value,
                designerId = designerId
            )
        } else {
            val localConstructor: Constructor<ProductListingTrackingData.BrandPageAction> =
                this.constructorRef ?:
            ProductListingTrackingData.BrandPageAction::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The trailing Int is the mask, and the null fills the marker parameter of the
            // defaults constructor.
            return localConstructor.newInstance(
                tid ?: throw Util.missingProperty("tid", "tid", reader),
                uniqueViewId ?: throw Util.missingProperty("uniqueViewId", "uniqueViewId", reader),
                value,
                designerId,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ProductListingTrackingData.BrandPageAction?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Nullable val and designerId are passed to the String adapter as they are.
        writer.beginObject()
        writer.name("tid")
        tidAdapter.toJson(writer, value_.tid)
        writer.name("uniqueViewId")
        uniqueViewIdAdapter.toJson(writer, value_.uniqueViewId)
        writer.name("val")
        valAdapter.toJson(writer, value_.`val`)
        writer.name("designerId")
        valAdapter.toJson(writer, value_.designerId)
        writer.endObject()
    }
}
