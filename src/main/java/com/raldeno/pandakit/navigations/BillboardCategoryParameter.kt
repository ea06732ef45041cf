/*
 * Carries a required categoryId plus an optional type and genderType as a navigation argument.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appkit.navigator.Parameterized
import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BillboardCategoryParameter(
    val categoryId: String,
    val type: String?,
    val genderType: GenderType?
) : Parameterized
