/*
 * Draws one recommendation product card for each lazy grid cell, looked up by the cell index. The
 * card gets a fixed width, a click handler without ripple indication and an impression report that
 * fires once more than half of it is visible. Click and impression both derive their positions
 * from the same index and carousel flag, while impressions report trackingProducts rather than the
 * displayed list. Product names are hidden unless this is a brand carousel.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.raldeno.appkit.ui.compose.onMoreThanHalfVisible
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import com.raldeno.productslice.analytics.PDPModule
import com.raldeno.productslice.automation.RecommendationContentDesc
import com.raldeno.productslice.model.BrandInfo

internal class ItemsIndexedContent(
    private val products: List<ProductItemUiModel>,
    private val isBrandRecommendationCarousel: Boolean,
    private val cardContentDesc: RecommendationContentDesc,
    private val onRecommendationItemClick: (ProductItemUiModel, PDPModule, Int) -> Unit,
    private val screenId: PDPModule,
    private val brandInfo: BrandInfo,
    private val trackingProducts: List<ProductItemUiModel>,
) : @Composable (LazyGridItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must lie within products; an out-of-range index throws.
        val productUiModel = products[index]

        RecommendationProductCard(
            modifier = Modifier
                .run { width(productCardWidth) }
                .run {
                    clickNoIndication {
                        onRecommendationItemClick(
                            productUiModel,
                            screenId,
                            draggableSectionOffsetIndex(isBrandRecommendationCarousel, index)
                        )
                    }
                }
                .run {
                    // Reports with showMore false and a position of index plus 2 for a brand
                    // carousel or plus 1 otherwise, so the card at index 2 reports 4 or 3.
                    onMoreThanHalfVisible {
                        analytic_onRecommendationComponentImpressed(
                            pdpModule = screenId,
                            brandInfo = brandInfo,
                            productList = trackingProducts,
                            showMore = false,
                            impressionIndex = index + (if (isBrandRecommendationCarousel) 2 else 1),
                        )
                    }
                },
            uiState = productUiModel,
            index = index,
            desc = cardContentDesc,
            hideProductName = !isBrandRecommendationCarousel,
        )
    }
}
