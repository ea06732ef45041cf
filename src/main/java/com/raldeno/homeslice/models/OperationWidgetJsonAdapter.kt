/*
 * Converts an OperationWidget to and from a JSON object with a single "operationals" key holding a
 * list of CellItem. Reading walks the object's names, hands that key's value to a Moshi list
 * adapter and skips every other name and value. Writing always emits that one key.
 */
package com.raldeno.homeslice.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class OperationWidgetJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OperationWidget>() {
    private val options: JsonReader.Options = JsonReader.Options.of("operationals")

    private val listAdapter: JsonAdapter<List<CellItem>> =
        moshi.adapter<List<CellItem>>(Types.newParameterizedType(List::class.java, CellItem::class.java),
            emptySet(), "operationals")

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): OperationWidget {
        var operationals: List<CellItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped name and value together, so the reader sits at the
                    // next name when the loop checks again.
                    reader.skipName()
                    reader.skipValue()
                }
                // If the key repeats, the last value wins; if it is absent, operationals stays
                // null.
                0 -> operationals = listAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return OperationWidget(
            operationals = operationals
        )
    }

    override fun toJson(writer: JsonWriter, value_: OperationWidget?) {
        if (value_ == null) {
            // Non-null input is required here; nullable values must go through nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("operationals")
        listAdapter.toJson(writer, value_.operationals)
        writer.endObject()
    }

    /**
     * Capacity 37 is the exact length of the result: 21 for the prefix, 15 for the type name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String =
            buildString(37) {
                append("GeneratedJsonAdapter(").append("OperationWidget").append(')')
            }
}
