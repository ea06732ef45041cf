/*
 * Navigation parameter with a required GenderType and no default, so JSON must supply it.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appkit.navigator.Parameterized
import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SalesLandingParameter(
    val gender: GenderType,
) : Parameterized
