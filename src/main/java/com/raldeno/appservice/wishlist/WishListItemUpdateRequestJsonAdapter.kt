/*
 * Converts WishListItemUpdateRequest, whose only key is size, to and from JSON. fromJson clears
 * bit 0 of a mask when size is read. It calls the plain constructor when size was present, and
 * otherwise calls the reflectively found default-arguments constructor so size takes its default
 * of null. toJson always writes the size key.
 */
package com.raldeno.appservice.wishlist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [WishListItemUpdateRequest].
 */
class WishListItemUpdateRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WishListItemUpdateRequest>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("size")

    private val sizeAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "size")

    override fun fromJson(reader: JsonReader): WishListItemUpdateRequest {
        val result: WishListItemUpdateRequest
        reader.beginObject()
        var size: String? = null
        // Bit 0 stands for size, the only constructor parameter. A set bit asks Kotlin's
        // default-arguments constructor to use size's default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null still counts as present and clears the bit.
                    size = sizeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()

        // Example: {"size":"M"} gives -1 and 0xfffffffe, which is 0xfffffffe, so the plain
        // constructor runs. {} keeps -1 and goes through reflection.
        result = if (mask0 == 0xfffffffe.toInt()) {
            WishListItemUpdateRequest(
                size = size,
            )
        } else {
            // Signature is the String parameter, the Int mask, then the marker, with null passed
            // for the marker.
            val localConstructor: Constructor<WishListItemUpdateRequest> = cachedConstructor ?:
            WishListItemUpdateRequest::class.java.getDeclaredConstructor(String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).
                also { cachedConstructor = it }
            localConstructor.newInstance(
                size,
                mask0,
                null
            )
        }

        return result
    }

    override fun toJson(writer: JsonWriter, value_: WishListItemUpdateRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("size")
        sizeAdapter.toJson(writer, value_.size)
        writer.endObject()
    }

    /**
     * 47 is the exact length of the built text, used as the initial capacity.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("WishListItemUpdateRequest").append(')')
    }

    /**
     * Declared after its use, but it starts as null and is filled on the first reflective build.
     * Volatile makes a stored constructor visible to other threads.
     */
    @Volatile
    private var cachedConstructor: Constructor<WishListItemUpdateRequest>? = null
}
