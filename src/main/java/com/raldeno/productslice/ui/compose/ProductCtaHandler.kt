/*
 * Maps each product-detail CTA type to a view-model action, acting as a plain (CTAType) -> Unit
 * callback. Buy-now and pre-order add to bag. The back-in-stock types open the back-in-stock flow.
 * The similar-product types open the listing with the see-similar module. All other types are
 * ignored.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.pandakit.uimodel.CTAType
import com.raldeno.pandakit.uimodel.isAvailable
import com.raldeno.pandakit.viewmodel.SizeSelectedShareViewModel
import com.raldeno.productslice.analytics.PDPModule
import com.raldeno.productslice.viewmodel.ProductDetailViewModel

/**
 * Handles the CTA clicks of the product detail screen.
 */
internal class ProductCtaHandler(
    private val productViewModel: ProductDetailViewModel,
    private val sizeSelectedViewModel: SizeSelectedShareViewModel,
) : (CTAType) -> Unit {
    override fun invoke(it: CTAType) {
        when (it) {
            CTAType.BUY_NOW,
            CTAType.PRE_ORDER,
            -> productViewModel.onAddToBagClicked()

            CTAType.BACK_IN_STOCK,
            CTAType.BACK_IN_STOCK_SIMPLE,
            -> productViewModel.navigateToBackInStock()

            CTAType.SIMILAR_PRODUCTS_SIMPLE,
            CTAType.SIMILAR_PRODUCTS,
            -> productViewModel.openPLP(PDPModule.SEE_SIMILAR, null)

            CTAType.ATB -> {
                val variant = productViewModel.merchantSizeVariant
                // A null variant counts as unavailable, so with no size picked the user is
                // prompted to select one instead of the item being added to bag.
                if (variant?.isAvailable == true) {
                    sizeSelectedViewModel.addVariantToBag(variant, false)
                } else {
                    productViewModel.notifySizeSelect()
                }
            }

            else -> {
                // No action for other CTA types.
            }
        }
    }
}
