/*
 * Converts WishListItemAddRequest to and from a JSON object with Moshi. Reading matches each name
 * against the option list, keeps values in locals and clears a mask bit for each optional property
 * seen; unknown names are skipped. productId is required: an explicit null fails while reading,
 * and a missing one fails when the object is built. With all three optional properties present the
 * constructor is called directly; otherwise a reflected defaults-aware constructor, cached after
 * first use, receives the mask.
 */
package com.raldeno.appservice.wishlist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class WishListItemAddRequestJsonAdapter(moshi: Moshi) :
        JsonAdapter<WishListItemAddRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("productId", "quantity", "size",
            "source")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "productId")

    /**
     * Differs from stringAdapter only in its nullable type and the property name used in errors,
     * so optional fields read through it accept JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "quantity")

    @Volatile
    private var cachedConstructor: Constructor<WishListItemAddRequest>? = null

    override fun fromJson(reader: JsonReader): WishListItemAddRequest {
        // Each cleared bit in mask0 marks an optional property that was present in the JSON.
        var mask0 = -1
        var productId: String? = null
        var quantity: String? = null
        var size: String? = null
        var source: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // No mask bit is cleared here, so bit 0 stays set; a required property has no
                    // default to select.
                    productId = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("productId", "productId", reader)
                }
                1 -> {
                    quantity = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    size = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    source = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff1 has bits 1, 2 and 3 cleared and bit 0 set, which means quantity, size and
        // source were all present. Example: only productId and size gives 0xfffffffb, so the
        // reflective path leaves quantity and source to their defaults.
        return if (mask0 == 0xfffffff1.toInt()) {
            WishListItemAddRequest(
                    productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
                    quantity = quantity,
                    size = size,
            source = source)
        } else {
            // Takes four strings, the mask and the default-argument marker type; the marker
            // argument is passed as null.
            val localConstructor = cachedConstructor ?:
            WishListItemAddRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { cachedConstructor = it }
            localConstructor.newInstance(
                    productId ?: throw Util.missingProperty("productId", "productId", reader),
                    quantity,
                    size,
                    source,
                    mask0,
                    null)
        }
    }

    /**
     * Accepts non-null values only, writes productId through the non-null adapter and writes the
     * names in a fixed order.
     */
    override fun toJson(writer: JsonWriter, value_: WishListItemAddRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("productId")
        stringAdapter.toJson(writer, value_.productId)
        writer.name("quantity")
        nullableStringAdapter.toJson(writer, value_.quantity)
        writer.name("size")
        nullableStringAdapter.toJson(writer, value_.size)
        writer.name("source")
        nullableStringAdapter.toJson(writer, value_.source)
        writer.endObject()
    }

    /**
     * 44 is the exact length: 21 characters for the prefix, 22 for the type name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("WishListItemAddRequest").append(')')
    }
}
