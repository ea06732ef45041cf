/*
 * Carries one navigation flag, isPopupRequired, which is false when JSON leaves it out.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appkit.navigator.Parameterized
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecentlyViewedParameter(
    val isPopupRequired: Boolean = false,
) : Parameterized
