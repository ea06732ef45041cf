/*
 * Converts a MenusBrands.Item to and from a JSON object with a string "name" and a "children"
 * array of Brand. Unlike the parent adapter, it treats neither key as required. A missing key or a
 * JSON null leaves the value null, and that null goes straight into the Item constructor. Unknown
 * keys are skipped. toJson refuses a null item and writes name before children.
 */
package com.raldeno.appservice.brand

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MenusBrands_ItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MenusBrands.Item>() {
    /**
     * Index 0 is "name" and index 1 is "children"; these must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "children")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java, emptySet(), "name")

    /**
     * The "children" argument only names the field for Moshi's lookup errors; the element type is
     * whatever Brand resolves to in this package.
     */
    private val childrenAdapter: JsonAdapter<List<Brand>> =
            moshi.adapter<List<Brand>>(Types.newParameterizedType(List::class.java,
            Brand::class.java), emptySet(), "children")

    override fun fromJson(reader: JsonReader): MenusBrands.Item {
        var name: String? = null
        var children: List<Brand>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check, so an explicit null and an absent key both end as null;
                // a repeated key keeps its last value.
                0 -> name = stringAdapter.fromJson(reader)
                1 -> children = childrenAdapter.fromJson(reader)
                -1 -> {
                    // An unrecognised key is dropped together with its value so the loop can
                    // continue with the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No missing-property checks happen here, so {} yields an Item whose name and children are
        // both null.
        return MenusBrands.Item(
                name = name,
                children = children
        )
    }

    override fun toJson(writer: JsonWriter, value: MenusBrands.Item?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        // A null field is handed on to the field adapter as it is rather than rejected here.
        stringAdapter.toJson(writer, value.name)
        writer.name("children")
        childrenAdapter.toJson(writer, value.children)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("MenusBrands.Item")
        append(')')
    }
}
