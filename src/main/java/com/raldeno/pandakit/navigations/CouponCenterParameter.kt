/*
 * Parameterized value holding an optional type, null by default, and an isValid flag defaulting to
 * true.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appkit.navigator.Parameterized
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CouponCenterParameter(
    val type: String? = null,
    val isValid: Boolean = true,
) : Parameterized
