/*
 * Converts WishListItemDeleteRequest to and from a JSON object with the keys productId, itemId and
 * source. fromJson reads the keys in any order into locals and uses a bit mask to record whether
 * source appeared. It then builds the result with the plain constructor, or by reflection through
 * Kotlin's default-arguments constructor when source was absent. toJson always writes all three
 * keys in a fixed order.
 */
package com.raldeno.appservice.wishlist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [WishListItemDeleteRequest].
 */
class WishListItemDeleteRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WishListItemDeleteRequest>() {
    /**
     * selectName returns a key's position in this list, or -1 for an unknown key, so this order
     * must match the when branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("productId",
            "itemId",
            "source")

    /**
     * Also used for itemId, since both are non-null strings.
     */
    private val productIdAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "productId")

    private val sourceAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "source")

    @Volatile
    private var cachedConstructor: Constructor<WishListItemDeleteRequest>? = null

    override fun fromJson(reader: JsonReader): WishListItemDeleteRequest {
        val result: WishListItemDeleteRequest
        reader.beginObject()
        // All bits start set, meaning "use the default" for each parameter. Reading source clears
        // bit 2 (value 4), which is source's position in the constructor.
        var mask = -1
        var productId: String? = null
        var itemId: String? = null
        var source: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails here at once with unexpectedNull, while a key that
                // never appears fails after endObject with missingProperty.
                0 -> productId = productIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId",
                    "productId", reader)
                1 -> itemId = productIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemId",
                    "itemId", reader)
                2 -> {
                    // A JSON null is accepted and still clears the bit, so null is passed
                    // explicitly instead of the default.
                    source = sourceAdapter.fromJson(reader)
                    mask = mask and 0x00000004.inv()
                }
            }
        }
        reader.endObject()

        // Example: with source present, the mask is -1 and ~4, which is 0xfffffffb. Without source
        // the mask stays -1, so the reflective path lets the default fill source.
        result = if (mask == 0xfffffffb.toInt()) {
            WishListItemDeleteRequest(
                productId ?: throw Util.missingProperty("productId", "productId", reader),
                itemId ?: throw Util.missingProperty("itemId", "itemId", reader),
                source,
            )
        } else {
            // Looked up once and kept in the volatile field. Threads racing on the first call may
            // each look it up, and any of the results works.
            val localConstructor: Constructor<WishListItemDeleteRequest> = cachedConstructor ?:
            WishListItemDeleteRequest::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).
                also { cachedConstructor = it }
            localConstructor.newInstance(
                productId ?: throw Util.missingProperty("productId", "productId", reader),
                itemId ?: throw Util.missingProperty("itemId", "itemId", reader),
                source,
                mask,
                null
            )
        }

        return result
    }

    override fun toJson(writer: JsonWriter, value_: WishListItemDeleteRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productId")
        productIdAdapter.toJson(writer, value_.productId)
        writer.name("itemId")
        productIdAdapter.toJson(writer, value_.itemId)
        writer.name("source")
        sourceAdapter.toJson(writer, value_.source)
        writer.endObject()
    }

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("WishListItemDeleteRequest").append(')')
    }
}
