/*
 * Holds one sale window's start and end as DateTimes.
 */
package com.raldeno.pandakit.sales

import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class SaleDate(val startDate: DateTime, val endDate: DateTime)
