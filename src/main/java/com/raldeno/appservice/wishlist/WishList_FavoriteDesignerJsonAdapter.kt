/*
 * Reads and writes a FavoriteDesigner as a JSON object with a single totalItems key, skipping any
 * other keys on read.
 */
package com.raldeno.appservice.wishlist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WishList_FavoriteDesignerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WishList.FavoriteDesigner>() {
    private val options: JsonReader.Options = JsonReader.Options.of("totalItems")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "totalItems")

    override fun fromJson(reader: JsonReader): WishList.FavoriteDesigner {
        reader.beginObject()
        var totalItems: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue(); }
                // A missing totalItems and a null one both give null, since no field here is
                // required.
                0 -> totalItems = nullableIntAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return WishList.FavoriteDesigner(
                totalItems = totalItems
        )
    }

    override fun toJson(writer: JsonWriter, value_: WishList.FavoriteDesigner?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // The totalItems key is always written, even when its value is null; the output form is
        // left to the delegate adapter and the writer.
        writer.name("totalItems")
        nullableIntAdapter.toJson(writer, value_.totalItems)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(WishList.FavoriteDesigner)"
    }
}
