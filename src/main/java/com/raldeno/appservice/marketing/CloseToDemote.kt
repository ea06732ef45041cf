/*
 * Pairs the value to avoid demotion, 0.0 when omitted, with a nullable accrual deadline.
 */
package com.raldeno.appservice.marketing

import com.raldeno.appkit.moshi.NotNullDouble
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class CloseToDemote(
    @NotNullDouble
    val valueToAvoidDemotion: Double = 0.0,
    val deadlineToAccrued: DateTime?
)
