/*
 * Converts a MenusBrands to and from a JSON object holding three required arrays, women, men and
 * kids, all read and written through one shared list adapter for MenusBrands.Item taken from
 * Moshi. fromJson accepts the keys in any order and skips unknown ones. It rejects a key whose
 * value is JSON null at once, and it rejects a key that never appears only after the object
 * closes. toJson refuses a null value and always writes the three keys in the order women, men,
 * kids.
 */
package com.raldeno.appservice.brand

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MenusBrandsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MenusBrands>() {
    /**
     * The order of these names sets the indices that selectName returns (0 women, 1 men, 2 kids),
     * so reordering them means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("women", "men", "kids")

    /**
     * One adapter serves all three fields because they share the element type; the "women"
     * argument is only the field name Moshi attaches to lookup errors.
     */
    private val listAdapter: JsonAdapter<List<MenusBrands.Item>> =
            moshi.adapter<List<MenusBrands.Item>>(Types.newParameterizedType(
            List::class.java, MenusBrands.Item::class.java), emptySet(),
            "women")

    override fun fromJson(reader: JsonReader): MenusBrands {
        // Null here means "not seen yet", which the checks after endObject rely on.
        var women: List<MenusBrands.Item>? = null
        var men: List<MenusBrands.Item>? = null
        var kids: List<MenusBrands.Item>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    women = listAdapter.fromJson(reader)
                    if (women == null) {
                        // A key that is present with a JSON null value fails here as unexpected
                        // null, which is a different error from an absent key.
                        throw Util.unexpectedNull("women", "women", reader)
                    }
                }
                1 -> {
                    men = listAdapter.fromJson(reader)
                    if (men == null) {
                        throw Util.unexpectedNull("men", "men", reader)
                    }
                }
                2 -> {
                    kids = listAdapter.fromJson(reader)
                    if (kids == null) {
                        throw Util.unexpectedNull("kids", "kids", reader)
                    }
                }
                -1 -> {
                    // An unknown key and its whole value are consumed so the reader stays aligned;
                    // with {"women":[],"extra":{"a":1},"men":[],"kids":[]} the "extra" entry is
                    // simply ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A repeated key overwrites the earlier value, so the last one wins; here only keys that
        // never appeared remain null, e.g. {"women":[],"kids":[]} fails on "men".
        if (women == null) {
            throw Util.missingProperty("women", "women", reader)
        }
        if (men == null) {
            throw Util.missingProperty("men", "men", reader)
        }
        if (kids == null) {
            throw Util.missingProperty("kids", "kids", reader)
        }
        return MenusBrands(women, men, kids)
    }

    override fun toJson(writer: JsonWriter, value: MenusBrands?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Output order is fixed and does not follow the order in which the keys were read.
        writer.beginObject()
        writer.name("women")
        listAdapter.toJson(writer, value.women)
        writer.name("men")
        listAdapter.toJson(writer, value.men)
        writer.name("kids")
        listAdapter.toJson(writer, value.kids)
        writer.endObject()
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("MenusBrands")
        append(')')
    }
}
