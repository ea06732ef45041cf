/*
 * Converts WishList.Filter.Element to and from a JSON object with the keys text, values, isValid
 * and isActive. Each value goes through an adapter taken once from the Moshi instance when this
 * adapter is built. fromJson reads the keys in any order into local variables and builds the
 * element only after the object ends. toJson writes all four keys in a fixed order. isValid and
 * isActive share one Boolean adapter looked up with the NullableBool qualifier.
 */
package com.raldeno.appservice.wishlist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.raldeno.appkit.moshi.NullableBool

class WishList_Filter_ElementJsonAdapter(moshi: Moshi) : JsonAdapter<WishList.Filter.Element>() {
    /**
     * selectName returns a key's index in this list, so the numbered branches in fromJson depend
     * on this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("text", "values", "isValid", "isActive")
    private val textAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(), "text")
    private val valuesAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet<Annotation>(), "values")
    private val isValidAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, setOf(NullableBool()), "isValid")

    override fun fromJson(reader: JsonReader): WishList.Filter.Element {
        var text: String? = null
        var values: List<String>? = null
        var isValid: Boolean? = null
        var isActive: Boolean? = null
        reader.beginObject()
        // A repeated key overwrites the earlier value, and a key that never appears leaves its
        // variable null for the constructor.
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume a name it cannot match, so the name is skipped
                    // explicitly before its value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> text = textAdapter.fromJson(reader)
                1 -> values = valuesAdapter.fromJson(reader)
                2 -> isValid = isValidAdapter.fromJson(reader)
                3 -> isActive = isValidAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return WishList.Filter.Element(text, values, isValid, isActive)
    }

    override fun toJson(writer: JsonWriter, value: WishList.Filter.Element?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        textAdapter.toJson(writer, value.text)
        writer.name("values")
        valuesAdapter.toJson(writer, value.values)
        writer.name("isValid")
        isValidAdapter.toJson(writer, value.isValid)
        writer.name("isActive")
        isValidAdapter.toJson(writer, value.isActive)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(WishList.Filter.Element)"
    }
}
