/*
 * Converts TermsAndConditions to and from a JSON object with the keys title and type. title goes
 * through a nullable String adapter, and type through the adapter that Moshi supplies for
 * PolicyType. title may be absent or null, but type is required: parsing fails both when its value
 * is null and when the key never appears. Writing emits both keys in that order.
 */
package com.raldeno.checkoutslice.models

import com.raldeno.pandakit.userpolicy.PolicyType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class TermsAndConditionsItem_TermsAndConditionsJsonAdapter(moshi: Moshi) : JsonAdapter<TermsAndConditionsItem.TermsAndConditions>() {

    private val options: JsonReader.Options = JsonReader.Options.of("title", "type")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

    private val policyTypeAdapter: JsonAdapter<PolicyType> = moshi.adapter(PolicyType::class.java, emptySet(), "type")

    override fun fromJson(reader: JsonReader): TermsAndConditionsItem.TermsAndConditions {
        var title: String? = null
        var type: PolicyType? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader)
                1 -> {
                    type = policyTypeAdapter.fromJson(reader)
                    // An explicit JSON null for type fails here, as soon as it is read, instead of
                    // leaving the field unset.
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                -1 -> {
                    // Unrecognized keys are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If no type key was seen, the elvis operator throws a missing-property error, but only
        // after the whole object has been consumed.
        return TermsAndConditionsItem.TermsAndConditions(
            title = title,
            type = type ?: throw Util.missingProperty("type", "type", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TermsAndConditionsItem.TermsAndConditions?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("type")
        policyTypeAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TermsAndConditionsItem.TermsAndConditions)"
}
