/*
 * Converts BrandPage to and from a JSON object with the keys brands, number, totalPages and
 * totalItems. fromJson reads whichever keys appear into nullable locals and passes them straight
 * to the BrandPage constructor. Absent keys therefore become null, and no default mask or
 * reflective constructor is needed. toJson writes all four keys in a fixed order.
 */
package com.raldeno.appservice.brand

import com.raldeno.appkit.moshi.NullableInt
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BrandPageJsonAdapter(moshi: Moshi) : JsonAdapter<BrandPage>() {

    private val options: JsonReader.Options = JsonReader.Options.of("brands", "number", "totalPages", "totalItems")

    private val brandsAdapter: JsonAdapter<List<Brand>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Brand::class.java), emptySet(), "brands")

    /**
     * One NullableInt-qualified adapter decodes number, totalPages and totalItems alike.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, setOf(NullableInt()), "number")

    override fun fromJson(reader: JsonReader): BrandPage {
        var brands: List<Brand>? = null
        var number: Int? = null
        var totalPages: Int? = null
        var totalItems: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Unknown keys are skipped together with their values, and a repeated known
                    // key keeps its last value.
                    reader.skipValue()
                }
                0 -> {
                    brands = brandsAdapter.fromJson(reader)
                }
                1 -> {
                    number = integerAdapter.fromJson(reader)
                }
                2 -> {
                    totalPages = integerAdapter.fromJson(reader)
                }
                3 -> {
                    totalItems = integerAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // No field is required, so an empty object {} yields a BrandPage whose four fields are all
        // null.
        return BrandPage(
            brands = brands,
            number = number,
            totalPages = totalPages,
            totalItems = totalItems
        )
    }

    override fun toJson(writer: JsonWriter, value_: BrandPage?) {
        if (value_ == null) {
            // A null page is rejected here rather than written as JSON null; callers that need
            // that wrap the adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("brands")
        brandsAdapter.toJson(writer, value_.brands)
        writer.name("number")
        integerAdapter.toJson(writer, value_.number)
        writer.name("totalPages")
        integerAdapter.toJson(writer, value_.totalPages)
        writer.name("totalItems")
        integerAdapter.toJson(writer, value_.totalItems)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 31 is the exact length of the resulting text.
        return StringBuilder(31)
            .append("GeneratedJsonAdapter(").append("BrandPage").append(')')
            .toString()
    }
}
