/*
 * Holds an optional list of date ranges that is read from and written to JSON.
 */
package com.raldeno.appservice.taskcenter.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Calendar(
    val dateRanges: List<DateRange>?
)
