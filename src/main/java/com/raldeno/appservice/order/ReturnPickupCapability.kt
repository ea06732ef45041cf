package com.raldeno.appservice.order

import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

/**
 * Return pickup capability.
 *
 * @property pickupDate pickup date.
 * @property availableTimeSlots available time slots.
 * @property minimumHourWindow minimum hour window.
 * */
@JsonClass(generateAdapter = true)
data class ReturnPickupCapability(
    val pickupDate: DateTime?,
    val availableTimeSlots: List<OrderReturn.PickupSchedule>,
    val minimumHourWindow: Int,
)
