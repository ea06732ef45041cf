/*
 * Pairs an optional start and end instant, each a Joda DateTime, for JSON.
 */
package com.raldeno.appservice.taskcenter.models

import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class DateRange(
    val startDate: DateTime?,
    val endDate: DateTime?
)
