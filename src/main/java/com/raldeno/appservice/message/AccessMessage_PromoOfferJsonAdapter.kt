/*
 * Reads and writes the promotional offer nested in an access message, with one adapter per value
 * kind taken from Moshi at construction. fromJson matches keys against a five-entry option table
 * and skips unknown keys together with their values. Absent fields stay null. toJson writes all
 * five keys in a fixed order and throws on a null offer instead of writing JSON null.
 */
package com.raldeno.appservice.message

import com.raldeno.appkit.moshi.NullableDouble
import com.raldeno.appkit.moshi.NullableInt
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AccessMessage_PromoOfferJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AccessMessage.PromoOffer>() {

    /**
     * This order sets the selectName indices: discountValue is 1 and remainDays is 4, matching the
     * branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "code",
        "discountValue",
        "currencyCode",
        "minValue",
        "remainDays"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "code"
    )

    /**
     * Passing the NullableDouble qualifier in the annotation set makes Moshi return the qualified
     * adapter. That adapter is shared by discountValue and minValue.
     */
    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(
        Double::class.javaObjectType,
        setOf(NullableDouble()), "discountValue"
    )

    /**
     * javaObjectType asks for the boxed Integer, which can hold null, unlike a primitive int.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        setOf(NullableInt()), "remainDays"
    )

    override fun fromJson(reader: JsonReader): AccessMessage.PromoOffer {
        reader.beginObject()
        var code: String? = null
        var discountValue: Double? = null
        var currencyCode: String? = null
        var minValue: Double? = null
        var remainDays: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> code = stringAdapter.fromJson(reader)
                1 -> discountValue = doubleAdapter.fromJson(reader)
                2 -> currencyCode = stringAdapter.fromJson(reader)
                3 -> minValue = doubleAdapter.fromJson(reader)
                4 -> remainDays = integerAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, so an unknown key holding an object or
                    // array is consumed in full.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AccessMessage.PromoOffer(
            code = code,
            discountValue = discountValue,
            currencyCode = currencyCode,
            minValue = minValue,
            remainDays = remainDays
        )
    }

    override fun toJson(writer: JsonWriter, value: AccessMessage.PromoOffer?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        this.stringAdapter.toJson(writer, value.code)
        writer.name("discountValue")
        this.doubleAdapter.toJson(writer, value.discountValue)
        writer.name("currencyCode")
        this.stringAdapter.toJson(writer, value.currencyCode)
        writer.name("minValue")
        this.doubleAdapter.toJson(writer, value.minValue)
        writer.name("remainDays")
        this.integerAdapter.toJson(writer, value.remainDays)
        writer.endObject()
    }

    override fun toString(): String {
        // 46 is the exact length: 21 for the prefix, 24 for the class name and 1 for the closing
        // parenthesis.
        return buildString(46) {
            append("GeneratedJsonAdapter(").append("AccessMessage.PromoOffer").append(')')
        }
    }
}
