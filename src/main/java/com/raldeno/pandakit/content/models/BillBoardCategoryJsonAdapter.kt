/*
 * Maps BillBoardCategory to and from a JSON object with Moshi, using one delegate adapter per
 * value type resolved in the constructor. fromJson collects categoryID and categoryName into
 * locals while walking the keys and builds the category at the end. toJson writes both keys in
 * that order.
 */
package com.raldeno.pandakit.content.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BillBoardCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<BillBoardCategory>() {
    private val options: JsonReader.Options = JsonReader.Options.of("categoryID", "categoryName")

    /**
     * javaObjectType requests the boxed Integer adapter, which reads a JSON null as null; the
     * primitive int type would not accept null.
     */
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "categoryID")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "categoryName")

    override fun fromJson(reader: JsonReader): BillBoardCategory {
        var categoryID: Int? = null
        var categoryName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            val i = reader.selectName(options)
            // -1 marks a key not in options; skipping its name and value moves the reader on to
            // the next key.
            if (i == -1) {
                reader.skipName()
                reader.skipValue()
                continue
            }
            if (i == 0) {
                categoryID = integerAdapter.fromJson(reader)
            } else if (i == 1) {
                categoryName = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return BillBoardCategory(categoryID, categoryName)
    }

    override fun toJson(writer: JsonWriter, value_: BillBoardCategory?) {
        // A null model is rejected outright, so callers that need null output must wrap this
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("categoryID")
        integerAdapter.toJson(writer, value_.categoryID)
        writer.name("categoryName")
        stringAdapter.toJson(writer, value_.categoryName)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(39).append("GeneratedJsonAdapter(").append("BillBoardCategory")
            .append(')').toString()
    }
}
