/*
 * Provides a PromotionType callback that discards every type it receives and returns Unit, as one
 * shared data object.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.productslice.analytics.PromotionType

internal data object MainProductInfoPreviewPromotionHandler : (PromotionType) -> Unit {

    private fun handlePromotionType(type: PromotionType) = Unit

    override fun invoke(type: PromotionType) = handlePromotionType(type)
}
