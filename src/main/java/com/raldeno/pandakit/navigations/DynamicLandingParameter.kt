/*
 * Navigation parameters for a dynamic landing screen: gender is required, while key, product id
 * and deeplink default to null.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appkit.navigator.Parameterized
import com.raldeno.appservice.models.GenderType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DynamicLandingParameter(
    val gender: GenderType,
    val key: String? = null,
    val productId: String? = null,
    val deeplink: String? = null,
) : Parameterized
