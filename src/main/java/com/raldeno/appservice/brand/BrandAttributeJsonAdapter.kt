/*
 * Converts BrandAttribute to and from JSON with Moshi. fromJson matches name and values by their
 * index in options, skips any other key together with its value, and leaves missing fields null.
 * toJson always writes both names, in that order, through the same two adapters.
 */
package com.raldeno.appservice.brand

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BrandAttributeJsonAdapter(moshi: Moshi) : JsonAdapter<BrandAttribute>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("name", "values")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "name")

    /**
     * The parameterized List<String> type makes Moshi supply a collection adapter for string
     * elements.
     */
    private val valuesAdapter: JsonAdapter<List<String>?> =
        moshi.adapter<List<String>?>(
            Types.newParameterizedType(
                MutableList::class.java,
                String::class.java
            ),
            emptySet(), "values"
        )

    override fun fromJson(reader: JsonReader): BrandAttribute {
        var name: String? = null
        var values: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns a key's index in options, or -1 for a name that isn't listed.
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader)
                1 -> values = valuesAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BrandAttribute(
            name = name,
            values = values
        )
    }

    override fun toJson(writer: JsonWriter, value: BrandAttribute?) {
        // A null value throws here, so nullable values need a nullSafe() wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)

        writer.name("values")
        valuesAdapter.toJson(writer, value.values)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(BrandAttribute)"
    }
}
