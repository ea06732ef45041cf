/*
 * Navigation parameter with a gender and a string id, both required and non-null.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appkit.navigator.Parameterized
import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoryParameter(
    val gender: GenderType,
    val id: String,
) : Parameterized
