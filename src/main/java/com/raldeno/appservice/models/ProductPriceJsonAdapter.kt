/*
 * Converts ProductPrice to and from a JSON object with twelve keys. fromJson walks the object's
 * names and matches each one against options by index. It decodes each value with one of three
 * delegate adapters that Moshi supplies at construction: a string list, a nullable string and a
 * NullableDouble-qualified double. Values go into local variables that start as null, so a missing
 * key stays null, and the object is built only after the closing brace is read. toJson writes all
 * twelve keys in the same fixed order through the same delegates.
 */
package com.raldeno.appservice.models

import com.raldeno.appkit.moshi.NullableDouble
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ProductPriceJsonAdapter(moshi: Moshi) : JsonAdapter<ProductPrice>() {
    /**
     * Positions in this list are the indexes selectName returns, so the when branches in fromJson
     * depend on this exact order. Inserting or reordering a name shifts every later field onto the
     * wrong branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tags", "countryId",
            "currencyIsoCode", "priceExclTaxes", "priceInclTaxes", "discountExclTaxes",
            "discountInclTaxes", "discountRate", "taxesRate", "taxesValue", "priceWithoutPromotion",
            "priceDropped")

    private val tagsAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(
            List::class.java, String::class.java), emptySet(), "tags")

    /**
     * Shared by countryId and currencyIsoCode; the last argument only labels the lookup in Moshi's
     * error messages and does not limit which fields use the adapter.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "countryId")

    /**
     * Looked up with the NullableDouble qualifier, so Moshi returns whatever adapter is registered
     * for that annotation rather than the plain Double one; it serves all nine price fields.
     */
    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
            setOf(NullableDouble()),
            "priceExclTaxes")

    override fun fromJson(reader: JsonReader): ProductPrice {
        var tags: List<String>? = null
        var countryId: String? = null
        var currencyIsoCode: String? = null
        var priceExclTaxes: Double? = null
        var priceInclTaxes: Double? = null
        var discountExclTaxes: Double? = null
        var discountInclTaxes: Double? = null
        var discountRate: Double? = null
        var taxesRate: Double? = null
        var taxesValue: Double? = null
        var priceWithoutPromotion: Double? = null
        var priceDropped: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching index, or -1 for a name outside options; a key that
            // appears twice is assigned twice, so its last value wins.
            when (reader.selectName(options)) {
                0 -> {
                    tags = tagsAdapter.fromJson(reader)
                }
                1 -> {
                    countryId = stringAdapter.fromJson(reader)
                }
                2 -> {
                    currencyIsoCode = stringAdapter.fromJson(reader)
                }
                3 -> {
                    priceExclTaxes = doubleAdapter.fromJson(reader)
                }
                4 -> {
                    priceInclTaxes = doubleAdapter.fromJson(reader)
                }
                5 -> {
                    discountExclTaxes = doubleAdapter.fromJson(reader)
                }
                6 -> {
                    discountInclTaxes = doubleAdapter.fromJson(reader)
                }
                7 -> {
                    discountRate = doubleAdapter.fromJson(reader)
                }
                8 -> {
                    taxesRate = doubleAdapter.fromJson(reader)
                }
                9 -> {
                    taxesValue = doubleAdapter.fromJson(reader)
                }
                10 -> {
                    priceWithoutPromotion = doubleAdapter.fromJson(reader)
                }
                11 -> {
                    priceDropped = doubleAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed: skipName consumes the key and skipValue the whole
                    // value, including nested arrays or objects, which keeps the reader aligned on
                    // the next name.
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace so the caller's next read starts after this object.
        reader.endObject()
        // Arguments are positional and all but tags share the nullable Double type, so a swapped
        // pair would still compile; the order must match ProductPrice's constructor.
        return ProductPrice(tags, countryId, currencyIsoCode, priceExclTaxes, priceInclTaxes,
                discountExclTaxes, discountInclTaxes, discountRate, taxesRate, taxesValue,
                priceWithoutPromotion, priceDropped)
    }

    override fun toJson(writer: JsonWriter, value_: ProductPrice?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written even when their value is null; whether a null entry survives in the
        // output depends on the delegate and on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("tags")
        tagsAdapter.toJson(writer, value_.tags)
        writer.name("countryId")
        stringAdapter.toJson(writer, value_.countryId)
        writer.name("currencyIsoCode")
        stringAdapter.toJson(writer, value_.currencyIsoCode)
        writer.name("priceExclTaxes")
        doubleAdapter.toJson(writer, value_.priceExclTaxes)
        writer.name("priceInclTaxes")
        doubleAdapter.toJson(writer, value_.priceInclTaxes)
        writer.name("discountExclTaxes")
        doubleAdapter.toJson(writer, value_.discountExclTaxes)
        writer.name("discountInclTaxes")
        doubleAdapter.toJson(writer, value_.discountInclTaxes)
        writer.name("discountRate")
        doubleAdapter.toJson(writer, value_.discountRate)
        writer.name("taxesRate")
        doubleAdapter.toJson(writer, value_.taxesRate)
        writer.name("taxesValue")
        doubleAdapter.toJson(writer, value_.taxesValue)
        writer.name("priceWithoutPromotion")
        doubleAdapter.toJson(writer, value_.priceWithoutPromotion)
        writer.name("priceDropped")
        doubleAdapter.toJson(writer, value_.priceDropped)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 34 is the exact result length: 21 for the prefix, 12 for ProductPrice and 1 for
        // the closing parenthesis.
        return buildString(34) {
            append("GeneratedJsonAdapter(")
            append("ProductPrice")
            append(')')
        }
    }
}
