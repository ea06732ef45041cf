/*
 * Converts a BusinessDay to and from a JSON object with the keys hours and weekday. The list of
 * Hour values and the WeekdayType enum are delegated to adapters obtained from Moshi. Neither key
 * is required, so any object yields a BusinessDay.
 */
package com.raldeno.appservice.merchant

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MerchantLocation_BusinessDayJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MerchantLocation.BusinessDay>() {
    /**
     * Index 0 is hours and index 1 is weekday, matching the branches of the when in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("hours", "weekday")

    /**
     * Builds the parameterized List of Hour type so each element goes through the adapter Moshi
     * supplies for Hour.
     */
    private val hoursAdapter: JsonAdapter<List<MerchantLocation.BusinessDay.Hour>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            MerchantLocation.BusinessDay.Hour::class.java), emptySet(), "hours")

    private val weekdayAdapter: JsonAdapter<MerchantLocation.BusinessDay.WeekdayType?> =
            moshi.adapter(MerchantLocation.BusinessDay.WeekdayType::class.java, emptySet(),
            "weekday")

    override fun fromJson(reader: JsonReader): MerchantLocation.BusinessDay {
        var hours: List<MerchantLocation.BusinessDay.Hour>? = null
        var weekday: MerchantLocation.BusinessDay.WeekdayType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and names outside options fall to the
            // -1 branch.
            when (reader.selectName(options)) {
                0 -> {
                    hours = hoursAdapter.fromJson(reader)
                }
                1 -> {
                    weekday = weekdayAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both fields are nullable and never checked, so an empty object {} yields a BusinessDay
        // with hours and weekday both null.
        return MerchantLocation.BusinessDay(
                hours = hours,
                weekday = weekday
                )
    }

    /**
     * Rejects a null value, then writes hours before weekday.
     */
    override fun toJson(writer: JsonWriter, value: MerchantLocation.BusinessDay?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hours")
        hoursAdapter.toJson(writer, value.hours)
        writer.name("weekday")
        weekdayAdapter.toJson(writer, value.weekday)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(MerchantLocation.BusinessDay)"
    }
}
