/*
 * Converts WishListItemState to and from a JSON object with the keys productId, item, isExisted
 * and source. fromJson collects values by key position and rejects a null or missing productId or
 * isExisted. It tracks in a mask whether source was present, so that an absent source takes its
 * declared default of null through Kotlin's default-arguments constructor, found by reflection and
 * cached. toJson writes the four keys in the same fixed order.
 */
package com.raldeno.appservice.wishlist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [WishListItemState].
 */
class WishListItemStateJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WishListItemState>() {
    /**
     * Positions here (0 productId, 1 item, 2 isExisted, 3 source) are the values matched in
     * fromJson's when.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("productId",
            "item",
            "isExisted",
            "source")

    private val productIdAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "productId")

    /**
     * The declared type is nullable, so a JSON null for item is stored as null and not rejected,
     * unlike productId and isExisted.
     */
    private val itemAdapter: JsonAdapter<WishList.Item?> =
        moshi.adapter<WishList.Item?>(WishList.Item::class.java, emptySet(), "item")

    private val isExistedAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(Boolean::class.java, emptySet(),
            "isExisted")

    private val sourceAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "source")

    @Volatile
    private var cachedConstructor: Constructor<WishListItemState>? = null

    override fun fromJson(reader: JsonReader): WishListItemState {
        val result: WishListItemState
        reader.beginObject()
        // Bit 3 (value 8) stands for source, the fourth constructor parameter. It is the only bit
        // cleared, and Kotlin only consults the bits of parameters that have defaults.
        var mask = -1
        var productId_: String? = null
        var item: WishList.Item? = null
        // Nullable Boolean so that "never read" can be told apart from false until the
        // missingProperty check.
        var isExisted_: Boolean? = null
        var source: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> productId_ = productIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId",
                    "productId", reader)
                1 -> item = itemAdapter.fromJson(reader)
                2 -> isExisted_ = isExistedAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isExisted",
                    "isExisted", reader)
                3 -> {
                    source = sourceAdapter.fromJson(reader)
                    // Cleared even when the value is a JSON null, so an explicit null goes
                    // straight to the constructor.
                    mask = mask and 0x00000008.inv()
                }
            }
        }
        reader.endObject()

        // Example: {"productId":"p","isExisted":true,"source":"s"} leaves -1 and ~8, which is
        // 0xfffffff7, and takes the direct call. Dropping source leaves -1 and goes through
        // reflection.
        result = if (mask == 0xfffffff7.toInt()) {
            WishListItemState(
                productId = productId_ ?: throw Util.missingProperty("productId", "productId", reader),
                item = item,
                isExisted = isExisted_ ?: throw Util.missingProperty("isExisted", "isExisted", reader),
                source = source,
            )
        } else {
            // Parameter types must match the synthetic signature exactly: the four fields, then
            // the Int mask and the marker passed as null below.
            val localConstructor: Constructor<WishListItemState> = cachedConstructor ?:
            WishListItemState::class.java.getDeclaredConstructor(String::class.java,
                WishList.Item::class.java, Boolean::class.javaPrimitiveType, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).
                also { cachedConstructor = it }
            localConstructor.newInstance(
                productId_ ?: throw Util.missingProperty("productId", "productId", reader),
                item,
                isExisted_ ?: throw Util.missingProperty("isExisted", "isExisted", reader),
                source,
                mask,
                null
            )
        }

        return result
    }

    /**
     * Only a non-null value is accepted; nullSafe() wraps the adapter to handle null.
     */
    override fun toJson(writer: JsonWriter, value_: WishListItemState?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productId")
        productIdAdapter.toJson(writer, value_.productId)
        writer.name("item")
        // A null item or source is still handed to its adapter rather than skipped. Whether the
        // key is written depends on the writer's null setting.
        itemAdapter.toJson(writer, value_.item)
        writer.name("isExisted")
        isExistedAdapter.toJson(writer, value_.isExisted)
        writer.name("source")
        sourceAdapter.toJson(writer, value_.source)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("WishListItemState").append(')')
    }
}
