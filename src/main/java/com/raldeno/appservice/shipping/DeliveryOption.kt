/*
 * Pairs a delivery type with an optional start-to-end time window and an enabled flag; any field
 * may be null.
 */
package com.raldeno.appservice.shipping

import com.raldeno.appkit.moshi.NullableBool
import com.squareup.moshi.JsonClass
import org.joda.time.LocalTime

@JsonClass(generateAdapter = true)
data class DeliveryOption internal constructor(
    val deliveryType: DeliveryType?,
    val startTime: LocalTime?,
    val endTime: LocalTime?,
    @NullableBool val isEnabled: Boolean?
)
