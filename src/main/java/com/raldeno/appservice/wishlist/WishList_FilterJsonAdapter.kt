/*
 * Reads and writes a Filter as a JSON object with key and elements, handing the element list to
 * the adapter Moshi supplies for a List of Element. Unknown keys are skipped on read, and both
 * keys are always written.
 */
package com.raldeno.appservice.wishlist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class WishList_FilterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WishList.Filter>() {
    /**
     * Index order here matches the branches in fromJson: 0 is key and 1 is elements.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("key", "elements")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "key")

    private val nullableListOfElementAdapter: JsonAdapter<List<WishList.Filter.Element>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, WishList.Filter.Element::class.java),
            emptySet(), "elements")

    override fun fromJson(reader: JsonReader): WishList.Filter {
        reader.beginObject()
        var key: String? = null
        var elements: List<WishList.Filter.Element>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue(); }
                0 -> key = stringAdapter.fromJson(reader)
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                1 -> elements = nullableListOfElementAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Neither field is checked for presence, so a missing key or a missing elements reaches
        // the constructor as null.
        return WishList.Filter(
                key = key,
                elements = elements
        )
    }

    override fun toJson(writer: JsonWriter, value_: WishList.Filter?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value_.key)
        writer.name("elements")
        nullableListOfElementAdapter.toJson(writer, value_.elements)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(WishList.Filter)"
    }
}
