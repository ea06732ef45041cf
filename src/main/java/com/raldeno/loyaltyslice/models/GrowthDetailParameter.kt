/*
 * Carries an optional spend level, lifecycle label and tier status as a Parameterized value that
 * Moshi can read and write as JSON.
 */
package com.raldeno.loyaltyslice.models

import com.raldeno.appkit.navigator.Parameterized
import com.raldeno.appservice.marketing.SpendLevel
import com.raldeno.pandakit.uimodel.AccessTierStatus
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GrowthDetailParameter(
    val spendLevel: SpendLevel?,
    val lifecycleLabel: String?,
    val tierStatus: AccessTierStatus?
) : Parameterized
