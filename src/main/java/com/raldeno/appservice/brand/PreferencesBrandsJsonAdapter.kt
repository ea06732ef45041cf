/*
 * Converts a PreferencesBrands to and from a JSON object holding three required arrays, women, men
 * and kids, of PreferencesBrands.Brand, all handled by one list adapter from Moshi. fromJson reads
 * the keys in any order and drops unknown ones. It throws as soon as a value is JSON null, and it
 * throws after the object closes if a key never appeared. toJson refuses a null value and writes
 * the keys in the fixed order women, men, kids.
 */
package com.raldeno.appservice.brand

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PreferencesBrandsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PreferencesBrands>() {
    /**
     * selectName returns 0 for women, 1 for men and 2 for kids, in the order listed here, or -1
     * for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("women", "men", "kids")

    /**
     * Shared across the three fields because their element type is identical; "women" is only the
     * field name Moshi uses when reporting a failed lookup.
     */
    private val listAdapter: JsonAdapter<List<PreferencesBrands.Brand>> =
            moshi.adapter<List<PreferencesBrands.Brand>>(Types.newParameterizedType(
            List::class.java, PreferencesBrands.Brand::class.java), emptySet(),
            "women")

    override fun fromJson(reader: JsonReader): PreferencesBrands {
        // Each variable stays null until its key is read, which is what the post-loop checks
        // detect.
        var women: List<PreferencesBrands.Brand>? = null
        var men: List<PreferencesBrands.Brand>? = null
        var kids: List<PreferencesBrands.Brand>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    women = listAdapter.fromJson(reader)
                    if (women == null) {
                        // The value for women was present but JSON null, which is reported as
                        // unexpected null rather than missing.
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
                    // An unknown key is skipped with its whole value, nested arrays or objects
                    // included, so parsing resumes at the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reached only after the whole object is consumed; for {"kids":[],"women":[]} the women
        // and kids checks pass and the men check throws missingProperty.
        if (women == null) {
            throw Util.missingProperty("women", "women", reader)
        }
        if (men == null) {
            throw Util.missingProperty("men", "men", reader)
        }
        if (kids == null) {
            throw Util.missingProperty("kids", "kids", reader)
        }
        return PreferencesBrands(women, men, kids)
    }

    override fun toJson(writer: JsonWriter, value: PreferencesBrands?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The three names are always written, in women, men, kids order, whatever order the input
        // had.
        writer.beginObject()
        writer.name("women")
        listAdapter.toJson(writer, value.women)
        writer.name("men")
        listAdapter.toJson(writer, value.men)
        writer.name("kids")
        listAdapter.toJson(writer, value.kids)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("PreferencesBrands")
        append(')')
    }
}
