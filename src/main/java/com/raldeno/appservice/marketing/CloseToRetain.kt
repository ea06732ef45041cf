/*
 * Holds a retention amount, 0.0 when the JSON omits it, and an optional accrual deadline.
 */
package com.raldeno.appservice.marketing

import com.raldeno.appkit.moshi.NotNullDouble
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class CloseToRetain(
    @NotNullDouble
    val valueToRetention: Double = 0.0,
    val deadlineToAccrued: DateTime?
)
