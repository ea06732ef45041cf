/*
 * Converts a shipping service's estimated delivery hours into whole days or formatted dates. The
 * minimum and maximum bounds go through the same helpers, so changing one helper affects both.
 */
package com.raldeno.checkoutslice.utils

import com.raldeno.appkit.utils.DatePattern
import com.raldeno.appkit.utils.sumWorkDay
import com.raldeno.appservice.shipping.DeliveryType
import com.raldeno.appservice.shipping.ShippingOption
import org.joda.time.DateTime

/**
 * Under 24 hours counts as one day; otherwise the hours are divided by 24 and truncated, e.g. 10 →
 * 1, 47 → 1, 60 → 2. Null stays null.
 */
private fun ShippingOption.Service.daysForEstimatedDeliveryHours(hours: Double?) = hours?.let { h ->
    if (h < 24) 1 else (h / 24).toInt()
}

val ShippingOption.Service.minEsitmatedDeliveryDay: Int? get() =
    daysForEstimatedDeliveryHours(minEstimatedDeliveryHour)

val ShippingOption.Service.maxEsitmatedDeliveryDay: Int? get() =
    daysForEstimatedDeliveryHours(maxEstimatedDeliveryHour)

val ShippingOption.Service.is90md: Boolean
    get() = type == DeliveryType.NINETY_MINUTES

/**
 * Hours are truncated to Int, with null treated as 0, and passed to sumWorkDay from the current
 * time; the result is formatted with the NATURAL_DATE pattern.
 */
val ShippingOption.Service.minEstimatedDeliveryDate get() =
    DateTime.now().sumWorkDay(
        (minEstimatedDeliveryHour ?: 0.0).toInt(),
    ).toString(DatePattern.NATURAL_DATE.pattern)

val ShippingOption.Service.maxEstimatedDeliveryDate get() =
    DateTime.now().sumWorkDay(
        (maxEstimatedDeliveryHour ?: 0.0).toInt(),
    ).toString(DatePattern.NATURAL_DATE.pattern)
