/*
 * Reads and writes PromotionDetailParameter as a JSON object with promotions and productId. Both
 * fields are non-null and have no defaults. fromJson collects them into nullable locals, fails on
 * an explicit null inside the loop and on a missing key after it, then calls the constructor
 * directly.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appservice.promo.PromoCode
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PromotionDetailParameterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PromotionDetailParameter>() {

    private val options: JsonReader.Options = JsonReader.Options.of("promotions", "productId")

    /**
     * A parameterized List<PromoCode> type lets Moshi resolve the element adapter for PromoCode.
     */
    private val listOfPromoCodeAdapter: JsonAdapter<List<PromoCode>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, PromoCode::class.java),
        emptySet(), "promotions")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "productId")

    override fun fromJson(reader: JsonReader): PromotionDetailParameter {
        var promotions: List<PromoCode>? = null
        var productId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Cases 0 and 1 follow the order in options, and -1 is any other key.
            when (reader.selectName(options)) {
                0 -> {
                    promotions = listOfPromoCodeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "promotions", "promotions", reader)
                }
                1 -> {
                    productId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "productId", "productId", reader)
                }
                -1 -> {
                    // The name and the full value of an unknown key are skipped, so parsing
                    // continues at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"promotions": []} throws missingProperty for productId, while an empty
        // promotions list is accepted.
        return PromotionDetailParameter(
            promotions = promotions ?: throw Util.missingProperty("promotions", "promotions", reader),
            productId = productId ?: throw Util.missingProperty("productId", "productId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PromotionDetailParameter?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("promotions")
        listOfPromoCodeAdapter.toJson(writer, value.promotions)
        writer.name("productId")
        stringAdapter.toJson(writer, value.productId)
        writer.endObject()
    }

    /**
     * The capacity of 46 is the exact length: 21 + 24 + 1 characters.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("PromotionDetailParameter").append(')') }
}
