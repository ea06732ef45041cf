/*
 * Maps ReturnPickupCapability to and from a JSON object with pickupDate, availableTimeSlots and
 * minimumHourWindow. Each value goes through its own adapter, fetched from Moshi when this adapter
 * is built. fromJson collects the three values into nullable locals while scanning keys, then
 * enforces which are required: pickupDate may be absent or null, while the other two must be
 * present and non-null. toJson writes the three keys in declaration order.
 */
package com.raldeno.appservice.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.joda.time.DateTime

class ReturnPickupCapabilityJsonAdapter(moshi: Moshi) : JsonAdapter<ReturnPickupCapability>() {

    private val options = JsonReader.Options.of("pickupDate", "availableTimeSlots", "minimumHourWindow")

    private val pickupDateAdapter: JsonAdapter<DateTime> = moshi.adapter(DateTime::class.java, emptySet(), "pickupDate")

    private val availableTimeSlotsAdapter: JsonAdapter<List<OrderReturn.PickupSchedule>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, OrderReturn.PickupSchedule::class.java), emptySet(), "availableTimeSlots")

    /**
     * The adapter is requested as primitive int, matching the non-null Int field it fills.
     */
    private val minimumHourWindowAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "minimumHourWindow")

    override fun fromJson(reader: JsonReader): ReturnPickupCapability {
        var pickupDate: DateTime? = null
        var availableTimeSlots: List<OrderReturn.PickupSchedule>? = null
        var minimumHourWindow: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> pickupDate = pickupDateAdapter.fromJson(reader)
                // An explicit null here fails at once with unexpectedNull, naming the JSON key,
                // whereas an absent key is only caught after the loop.
                1 -> availableTimeSlots = availableTimeSlotsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("availableTimeSlots", "availableTimeSlots", reader)
                2 -> minimumHourWindow = minimumHourWindowAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minimumHourWindow", "minimumHourWindow", reader)
                // Unknown name: skip it together with its value.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"availableTimeSlots": [], "minimumHourWindow": 2} gives a capability with
        // a null pickupDate, while dropping minimumHourWindow throws missingProperty here.
        return ReturnPickupCapability(pickupDate, availableTimeSlots ?: throw Util.missingProperty("availableTimeSlots", "availableTimeSlots", reader), minimumHourWindow ?: throw Util.missingProperty("minimumHourWindow", "minimumHourWindow", reader))
    }

    override fun toJson(writer: JsonWriter, value_: ReturnPickupCapability?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pickupDate")
        pickupDateAdapter.toJson(writer, value_.pickupDate)
        writer.name("availableTimeSlots")
        availableTimeSlotsAdapter.toJson(writer, value_.availableTimeSlots)
        writer.name("minimumHourWindow")
        minimumHourWindowAdapter.toJson(writer, value_.minimumHourWindow)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(ReturnPickupCapability)"
}
