/*
 * Wraps a list of ATBRecommendationItem entries as a single Moshi-serializable parameter.
 */
package com.raldeno.pandakit.size

import com.raldeno.appkit.navigator.Parameterized
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ATBRecommendationParameter(
    val list: List<ATBRecommendationItem>
) : Parameterized
