package com.raldeno.pandakit.navigations

import com.raldeno.appkit.navigator.Parameterized
import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.JsonClass

/**
 * Navigation parameter carrying a gender type
 *
 * @see GenderType
 *
 * @property gender The gender type
 */
@JsonClass(generateAdapter = true)
data class GenderParameter(val gender: GenderType) : Parameterized
