/*
 * Binds a recommendation impression report to a no-argument callback, which sends the stored
 * module, brand and product list with showMore set to true.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.pandakit.uimodel.ProductItemUiModel
import com.raldeno.productslice.analytics.PDPModule
import com.raldeno.productslice.model.BrandInfo

internal class DraggableSectionTrackImpression(
    private val screenId: PDPModule,
    private val brandInfo: BrandInfo,
    private val products: List<ProductItemUiModel>,
    private val itemIndex: Int,
    private val isBrandRecommendationCarousel: Boolean,
) : () -> Unit {

    override fun invoke() {
        // The reported position is shifted by two for a brand carousel and by one otherwise, so
        // itemIndex 0 reports 2 or 1.
        analytic_onRecommendationComponentImpressed(
            pdpModule = screenId,
            brandInfo = brandInfo,
            productList = products,
            showMore = true,
            impressionIndex = itemIndex + (if (isBrandRecommendationCarousel) 2 else 1),
        )
    }
}
