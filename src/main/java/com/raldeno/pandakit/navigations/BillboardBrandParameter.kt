/*
 * Carries a required brandId plus an optional type and genderType as a navigation argument.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appkit.navigator.Parameterized
import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BillboardBrandParameter(
    val brandId: String,
    val type: String?,
    val genderType: GenderType?
) : Parameterized
