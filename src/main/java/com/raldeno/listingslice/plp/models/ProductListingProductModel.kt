/*
 * Listing item for one product, holding its display state together with quantity and both raw
 * prices. The secondary constructor builds it from a ProductSummary and the given merchant list.
 */
package com.raldeno.listingslice.plp.models

import com.raldeno.appservice.merchant.Merchant
import com.raldeno.appservice.product.ProductSummary
import com.raldeno.pandakit.uimodel.ProductItemUiModel

/**
 * Navigator.navigate reads productId and merchantId from uiState to open the product detail
 * screen.
 */
data class ProductListingProductModel(
    val uiState: ProductItemUiModel,
    val quantity: Int,
    val priceWithoutDiscountDouble: Double,
    val priceDouble: Double
) : ProductListingItemModel() {

    /**
     * Promotion and product labels are always generated here. Quantity and both prices come straight from the
     * summary.
     */
    constructor(
        productSummary: ProductSummary,
        ffOwnedMerchants: List<Merchant>
    ) : this(
        uiState = ProductItemUiModel.fromProductSummary(
            productSummary,
            shouldGenerateLabels = true,
            ffOwnedMerchants = ffOwnedMerchants
        ),
        quantity = productSummary.quantity,
        priceWithoutDiscountDouble = productSummary.priceWithoutDiscount,
        priceDouble = productSummary.price
    )

}
