/*
 * Converts PromotionDetail to and from a JSON object with five keys. fromJson matches each name
 * against options by index and decodes it with a plain Double, Boolean or String adapter from
 * Moshi. It builds the object from locals that stay null when a key is absent. toJson writes the
 * five keys in the same order through the same delegates.
 */
package com.raldeno.appservice.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PromotionDetailJsonAdapter(moshi: Moshi) : JsonAdapter<PromotionDetail>() {
    /**
     * Index order must match the when branches in fromJson: indexes 0 through 2 are the discount
     * doubles, 3 is the flag and 4 is the item id.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("totalDiscountPercentage",
            "totalDiscountValue", "totalDiscountValuePerUnit", "isProductOffer", "promotionEvaluationItemId")

    /**
     * Unlike the double adapter in ProductPriceJsonAdapter, this one is requested without a
     * qualifier, so Moshi resolves its ordinary boxed Double adapter.
     */
    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
            emptySet(), "totalDiscountPercentage")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "isProductOffer")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "promotionEvaluationItemId")

    override fun fromJson(reader: JsonReader): PromotionDetail {
        var totalDiscountPercentage: Double? = null
        var totalDiscountValue: Double? = null
        var totalDiscountValuePerUnit: Double? = null
        var isProductOffer: Boolean? = null
        var promotionEvaluationItemId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys fall to -1 and are skipped; a repeated key overwrites its earlier
            // value.
            when (reader.selectName(options)) {
                0 -> {
                    totalDiscountPercentage = doubleAdapter.fromJson(reader)
                }
                1 -> {
                    totalDiscountValue = doubleAdapter.fromJson(reader)
                }
                2 -> {
                    totalDiscountValuePerUnit = doubleAdapter.fromJson(reader)
                }
                3 -> {
                    isProductOffer = booleanAdapter.fromJson(reader)
                }
                4 -> {
                    promotionEvaluationItemId = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are positional and the three doubles are interchangeable to the compiler,
        // so their order must follow PromotionDetail's constructor.
        return PromotionDetail(totalDiscountPercentage, totalDiscountValue,
                totalDiscountValuePerUnit, isProductOffer, promotionEvaluationItemId)
    }

    override fun toJson(writer: JsonWriter, value_: PromotionDetail?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("totalDiscountPercentage")
        doubleAdapter.toJson(writer, value_.totalDiscountPercentage)
        writer.name("totalDiscountValue")
        doubleAdapter.toJson(writer, value_.totalDiscountValue)
        writer.name("totalDiscountValuePerUnit")
        doubleAdapter.toJson(writer, value_.totalDiscountValuePerUnit)
        writer.name("isProductOffer")
        booleanAdapter.toJson(writer, value_.isProductOffer)
        writer.name("promotionEvaluationItemId")
        stringAdapter.toJson(writer, value_.promotionEvaluationItemId)
        writer.endObject()
    }

    override fun toString(): String {
        // 37 is 21 for the prefix, plus 15 for PromotionDetail, plus 1 for the parenthesis.
        return buildString(37) {
            append("GeneratedJsonAdapter(")
            append("PromotionDetail")
            append(')')
        }
    }
}
