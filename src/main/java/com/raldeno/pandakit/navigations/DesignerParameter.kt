/*
 * Parameterized value holding a required gender and an isFavoriteOn flag, neither with a default.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appkit.navigator.Parameterized
import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DesignerParameter(val gender: GenderType, val isFavoriteOn: Boolean) : Parameterized
