/*
 * Holds a spend tier with an optional next tier, currency, date range, status and lifecycle list,
 * plus four amounts that default to zero when absent from JSON.
 */
package com.raldeno.appservice.marketing

import com.raldeno.appkit.moshi.NotNullDouble
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class SpendLevel(
    val tier: String,
    val nextTier: String?,
    val currencyCode: String?,
    val startDate: DateTime?,
    val endDate: DateTime?,
    val status: String?,
    val lifecycleStatuses: List<LifecycleStatus>?,
    @NotNullDouble val maximumValue: Double = .0,
    @NotNullDouble val minimumValue: Double = .0,
    @NotNullDouble val currentValue: Double = .0,
    @NotNullDouble val potentialValue: Double = .0
)
