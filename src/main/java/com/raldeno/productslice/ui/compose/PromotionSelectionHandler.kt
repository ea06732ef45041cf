/*
 * Forwards the selected promotion type to the view model's showPromotionDetailPopup, which opens
 * the matching promotion detail popup.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.productslice.analytics.PromotionType
import com.raldeno.productslice.viewmodel.ProductDetailViewModel

internal class PromotionSelectionHandler(private val model: ProductDetailViewModel) :
    Function1<PromotionType, Unit> {
    override fun invoke(type: PromotionType) {
        model.showPromotionDetailPopup(type)
    }
}
