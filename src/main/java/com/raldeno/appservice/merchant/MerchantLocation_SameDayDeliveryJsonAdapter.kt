/*
 * Converts a SameDayDelivery to and from a JSON object with cutOffTime and isActive. Both are
 * optional: a missing key or a JSON null leaves the field null, and unknown keys are skipped.
 */
package com.raldeno.appservice.merchant

import com.raldeno.appkit.moshi.NullableBool
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MerchantLocation_SameDayDeliveryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MerchantLocation.SameDayDelivery>() {
    private val options: JsonReader.Options = JsonReader.Options.of("cutOffTime", "isActive")
    private val cutOffTimeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "cutOffTime")
    /**
     * The NullableBool qualifier makes Moshi choose the Boolean adapter registered for that
     * annotation instead of the plain one.
     */
    private val isActiveAdapter: JsonAdapter<Boolean?> = moshi.adapter(
            Boolean::class.javaObjectType,
            setOf(NullableBool()), "isActive")
    override fun fromJson(reader: JsonReader): MerchantLocation.SameDayDelivery {
        var cutOffTime: String? = null
        var isActive: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    cutOffTime = cutOffTimeAdapter.fromJson(reader)
                }
                1 -> {
                    // Whatever the qualified adapter returns, including null, is stored without
                    // further checks.
                    isActive = isActiveAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No required fields, so {} yields cutOffTime null and isActive null.
        return MerchantLocation.SameDayDelivery(
                cutOffTime = cutOffTime,
                isActive = isActive
                )
    }

    /**
     * Rejects a null value, then writes cutOffTime before isActive.
     */
    override fun toJson(writer: JsonWriter, value: MerchantLocation.SameDayDelivery?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cutOffTime")
        cutOffTimeAdapter.toJson(writer, value.cutOffTime)
        writer.name("isActive")
        isActiveAdapter.toJson(writer, value.isActive)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MerchantLocation.SameDayDelivery)"
}
