/*
 * Reads and writes ItemSummary as a JSON object of eight optional keys, using one nullable adapter
 * per value type. fromJson gathers values in any key order and calls the constructor directly, so
 * an absent key and an explicit null both end as null. toJson writes the keys in the same order as
 * the options list and writes sizeId under sizeID.
 */
package com.raldeno.orderslice.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class ItemSummaryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ItemSummary>() {
    /**
     * selectName indexes follow this order and drive the branches in fromJson; index 5 must stay
     * the JSON name sizeID, not the property name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("productId",
        "tagList", "itemFullPrice", "itemSalePrice", "designerName", "sizeID", "itemQuantity",
        "shippingFromCountry")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "productId")

    /**
     * Needs the parameterized List<String> type because a raw List class would lose the element
     * type.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "tagList")

    /**
     * Boxed Double and Int types let these adapters return null for JSON null.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
        emptySet(), "itemFullPrice")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "itemQuantity")


    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ItemSummary").append(')')
    }

    override fun fromJson(reader: JsonReader): ItemSummary {
        var productIdValue: String? = null
        var tagListValue: List<String>? = null
        var itemFullPriceValue: Double? = null
        var itemSalePriceValue: Double? = null
        var designerNameValue: String? = null
        var sizeIdValue: String? = null
        var itemQuantityValue: Int? = null
        var shippingFromCountryValue: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Every branch accepts null, and a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> { productIdValue = nullableStringAdapter.fromJson(reader) }
                1 -> { tagListValue = nullableListOfStringAdapter.fromJson(reader) }
                2 -> { itemFullPriceValue = nullableDoubleAdapter.fromJson(reader) }
                3 -> { itemSalePriceValue = nullableDoubleAdapter.fromJson(reader) }
                4 -> { designerNameValue = nullableStringAdapter.fromJson(reader) }
                5 -> { sizeIdValue = nullableStringAdapter.fromJson(reader) }
                6 -> { itemQuantityValue = nullableIntAdapter.fromJson(reader) }
                7 -> { shippingFromCountryValue = nullableStringAdapter.fromJson(reader) }
                -1 -> {
                    // Keys outside options are skipped with their values, so extra fields do not
                    // stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No field is required and none has a default, so no bit mask or reflective constructor is
        // needed here.
        return ItemSummary(productIdValue, tagListValue, itemFullPriceValue, itemSalePriceValue,
            designerNameValue, sizeIdValue, itemQuantityValue, shippingFromCountryValue)
    }


    override fun toJson(writer: JsonWriter, value: ItemSummary?) {
        // Null values are rejected; callers that need null must wrap this adapter with nullSafe().
        value ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("productId")
        nullableStringAdapter.toJson(writer, value.productId)

        writer.name("tagList")
        nullableListOfStringAdapter.toJson(writer, value.tagList)

        writer.name("itemFullPrice")
        nullableDoubleAdapter.toJson(writer, value.itemFullPrice)

        writer.name("itemSalePrice")
        nullableDoubleAdapter.toJson(writer, value.itemSalePrice)

        writer.name("designerName")
        nullableStringAdapter.toJson(writer, value.designerName)

        // Uses the JSON name sizeID so output matches what fromJson reads.
        writer.name("sizeID")
        nullableStringAdapter.toJson(writer, value.sizeId)

        writer.name("itemQuantity")
        nullableIntAdapter.toJson(writer, value.itemQuantity)

        writer.name("shippingFromCountry")
        nullableStringAdapter.toJson(writer, value.shippingFromCountry)
        writer.endObject()
    }
}
