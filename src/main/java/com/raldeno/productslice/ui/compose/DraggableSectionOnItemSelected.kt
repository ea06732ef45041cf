/*
 * Supplies a brand selection callback that ignores its brand, gender and flag arguments.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.appservice.models.GenderType

internal object DraggableSectionOnItemSelected : (String, GenderType, Boolean) -> Unit {

    override fun invoke(brand: String, gender: GenderType, fromRecommendation: Boolean) = Unit
}
