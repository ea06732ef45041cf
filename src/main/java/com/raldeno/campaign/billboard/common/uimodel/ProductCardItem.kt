/*
 * Wraps a product UI model as a card row under productCardResId.
 */
package com.raldeno.campaign.billboard.common.uimodel

import com.raldeno.pandakit.uimodel.ProductItemUiModel

data class ProductCardItem(val productItemUiModel: ProductItemUiModel) :
    ItemListingUIModel(productCardResId) {
    /**
     * Declared in the class body, so it is read from the model but left out of equality and copy.
     */
    val productId: String = productItemUiModel.productId
}
