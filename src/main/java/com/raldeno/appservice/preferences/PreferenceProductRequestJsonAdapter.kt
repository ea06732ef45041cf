/*
 * Reads and writes a PreferenceProductRequest as a JSON object with four required fields. fromJson
 * loops over the names, and selectName picks the branch by index. Each known value is read through
 * the string or list adapter, and any other name is skipped along with its value. A null value
 * fails at once with unexpectedNull. A field that never appears fails only after endObject, with
 * missingProperty. toJson writes type, source, gender and products in that order.
 */
package com.raldeno.appservice.preferences

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PreferenceProductRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<PreferenceProductRequest>() {
    /**
     * Index order must match the when branches: 0 type, 1 source, 2 gender, 3 products.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type",
            "source",
            "gender",
            "products")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "type")

    /**
     * Built from the parameterized type List<String>, so Moshi returns an adapter for a list of
     * strings.
     */
    private val listAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "products")

    /**
     * A capacity of 46 fits exactly: 21 for the prefix, 24 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("PreferenceProductRequest")
        append(')')
    }

    override fun fromJson(reader: JsonReader): PreferenceProductRequest {
        reader.beginObject()
        var type: String? = null
        var source: String? = null
        var gender: String? = null
        var products: List<String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The locals start as null, so a null here can only mean an explicit JSON null,
                // and it is rejected before the loop continues.
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                    reader)
                1 -> source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source",
                    "source", reader)
                2 -> gender = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gender",
                    "gender", reader)
                3 -> products = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("products",
                    "products", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every field is still null at this point only if its name never appeared, for example
        // when the object has no "gender" key.
        return PreferenceProductRequest(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                source = source ?: throw Util.missingProperty("source", "source", reader),
                gender = gender ?: throw Util.missingProperty("gender", "gender", reader),
                products = products ?: throw Util.missingProperty("products", "products", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PreferenceProductRequest?) {
        if (value_ == null) {
            // Rejects a null request; wrap this adapter with nullSafe to write null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("source")
        stringAdapter.toJson(writer, value_.source)
        writer.name("gender")
        stringAdapter.toJson(writer, value_.gender)
        writer.name("products")
        listAdapter.toJson(writer, value_.products)
        writer.endObject()
    }
}
