/*
 * No-op brand-selection callback: it takes a name, gender and selected flag, ignores them and
 * returns Unit.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.appservice.models.GenderType

object HideRecommendationPreviewBrandSelected {
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun onBrandSelected(name: String, gender: GenderType, selected: Boolean) = Unit
}
