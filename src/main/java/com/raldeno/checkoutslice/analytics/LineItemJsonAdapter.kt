/*
 * Converts LineItem to and from JSON objects with Moshi's streaming reader and writer. Four
 * delegate adapters, built once from the Moshi instance, handle strings, boxed integers, boxed
 * doubles and string lists. fromJson gathers values into locals chosen through the options table
 * and builds LineItem only after the object closes. toJson writes all eleven keys in one fixed
 * order.
 */
package com.raldeno.checkoutslice.analytics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class LineItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LineItem>() {
    /**
     * The index of each name here is what selectName returns, so this order must stay in step with
     * the when branches in fromJson; the renamed keys appear in their JSON spelling.
     */
    private val options = JsonReader.Options.of(
        "productId", "designerName", "itemQuantity", "paymentMethod",
        "shippingFromCountry", "sizeID", "storeID", "itemFullPrice", "itemSalePrice",
        "itemPromotion", "tagList"
    )
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "productId")
    /**
     * javaObjectType requests java.lang.Integer rather than primitive int, matching the nullable
     * Int? field; the last argument only names the field in error messages.
     */
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "itemQuantity")
    private val doubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "itemFullPrice")
    private val listStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "tagList")

    /**
     * A key absent from the object leaves its property null, since no field is required; if a key
     * repeats, the last value read wins.
     */
    override fun fromJson(reader: JsonReader): LineItem {
        var productId: String? = null
        var designerName: String? = null
        var itemQuantity: Int? = null
        var paymentMethod: String? = null
        var shippingFromCountry: String? = null
        var sizeId: String? = null
        var storeId: String? = null
        var itemFullPrice: Double? = null
        var itemSalePrice: Double? = null
        var itemPromotion: Double? = null
        var tagList: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the matching index from options, or -1 for any name not listed there, such
            // as an extra key couponCode.
            when (reader.selectName(options)) {
                0 ->
                    productId = stringAdapter.fromJson(reader)

                1 ->
                    designerName = stringAdapter.fromJson(reader)

                2 ->
                    itemQuantity = integerAdapter.fromJson(reader)

                3 ->
                    paymentMethod = stringAdapter.fromJson(reader)

                4 ->
                    shippingFromCountry = stringAdapter.fromJson(reader)

                5 ->
                    sizeId = stringAdapter.fromJson(reader)

                6 ->
                    storeId = stringAdapter.fromJson(reader)

                7 ->
                    itemFullPrice = doubleAdapter.fromJson(reader)

                8 ->
                    itemSalePrice = doubleAdapter.fromJson(reader)

                9 ->
                    itemPromotion = doubleAdapter.fromJson(reader)

                10 ->
                    tagList = listStringAdapter.fromJson(reader)

                -1 -> {
                    // Both name and value are consumed so the reader sits at the next property and
                    // extra fields are ignored, unless the reader was set to fail on unknown
                    // names.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Closing the object before construction makes a truncated object fail here instead of
        // yielding a LineItem.
        reader.endObject()
        return LineItem(
            productId = productId,
            designerName = designerName,
            itemQuantity = itemQuantity,
            paymentMethod = paymentMethod,
            shippingFromCountry = shippingFromCountry,
            sizeId = sizeId,
            storeId = storeId,
            itemFullPrice = itemFullPrice,
            itemSalePrice = itemSalePrice,
            itemPromotion = itemPromotion,
            tagList = tagList
        )
    }

    override fun toJson(writer: JsonWriter, value_: LineItem?) {
        // Only non-null values are accepted; a nullable reference needs this adapter wrapped with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productId")
        stringAdapter.toJson(writer, value_.productId)
        writer.name("designerName")
        stringAdapter.toJson(writer, value_.designerName)
        writer.name("itemQuantity")
        integerAdapter.toJson(writer, value_.itemQuantity)
        writer.name("paymentMethod")
        stringAdapter.toJson(writer, value_.paymentMethod)
        writer.name("shippingFromCountry")
        stringAdapter.toJson(writer, value_.shippingFromCountry)
        writer.name("sizeID")
        stringAdapter.toJson(writer, value_.sizeId)
        writer.name("storeID")
        stringAdapter.toJson(writer, value_.storeId)
        writer.name("itemFullPrice")
        doubleAdapter.toJson(writer, value_.itemFullPrice)
        writer.name("itemSalePrice")
        doubleAdapter.toJson(writer, value_.itemSalePrice)
        writer.name("itemPromotion")
        doubleAdapter.toJson(writer, value_.itemPromotion)
        writer.name("tagList")
        listStringAdapter.toJson(writer, value_.tagList)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 30 fits exactly: 21 characters for GeneratedJsonAdapter( plus 8 for LineItem
        // plus the closing parenthesis.
        return buildString(30) {
            append("GeneratedJsonAdapter(")
            append("LineItem")
            append(')')
        }
    }
}
