package com.raldeno.pandakit.navigations

import com.raldeno.appkit.navigator.Parameterized
import com.raldeno.appservice.marketing.SpendLevel
import com.squareup.moshi.JsonClass

/**
 * Includes parameters of a navigation
 * @param spendLevel is the [SpendLevel] passed along
 */
@JsonClass(generateAdapter = true)
data class SpendLevelParameter(
    val spendLevel: SpendLevel
) : Parameterized
