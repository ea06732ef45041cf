/*
 * Binds a recommendation item click to a no-argument callback. On invoke it passes the stored item
 * and module to the handler, with the index mapped by draggableSectionOffsetIndex according to the
 * carousel flag.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.pandakit.uimodel.ProductItemUiModel
import com.raldeno.productslice.analytics.PDPModule

internal class DraggableSectionItemClick(
    private val onRecommendationItemClick: (ProductItemUiModel, PDPModule, Int) -> Unit,
    private val uiModel: ProductItemUiModel,
    private val screenId: PDPModule,
    private val itemIndex: Int,
    private val isBrandRecommendationCarousel: Boolean,
) : () -> Unit {

    override fun invoke() {
        onRecommendationItemClick(
            uiModel,
            screenId,
            draggableSectionOffsetIndex(isBrandRecommendationCarousel, itemIndex)
        )
    }
}
