/*
 * Converts PaymentPromotionTC to and from a JSON object with the keys title and content. Both keys
 * are read and written through one shared nullable String adapter. Reading walks the object's
 * names and matches each one against a prebuilt option list by index. Writing always emits both
 * keys, including null values.
 */
package com.raldeno.checkoutslice.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
class TermsAndConditionsItem_PaymentPromotionTCJsonAdapter(moshi: Moshi) : JsonAdapter<TermsAndConditionsItem.PaymentPromotionTC>() {

    /**
     * Option indices follow this order: title is 0 and content is 1, while selectName returns -1
     * for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "content")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

    override fun fromJson(reader: JsonReader): TermsAndConditionsItem.PaymentPromotionTC {
        var title: String? = null
        var content: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader)
                1 -> content = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are dropped together with their values, so extra fields are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key leaves its field null; a repeated key keeps the last value read.
        return TermsAndConditionsItem.PaymentPromotionTC(
            title = title,
            content = content
        )
    }

    override fun toJson(writer: JsonWriter, value_: TermsAndConditionsItem.PaymentPromotionTC?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TermsAndConditionsItem.PaymentPromotionTC)"
}
