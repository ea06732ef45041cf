/*
 * Wraps a product UI model as a PRODUCT-tagged item and exposes its productId directly.
 */
package com.raldeno.campaign.dynamiclandingpage.models

import com.raldeno.pandakit.uimodel.ProductItemUiModel

data class DLPProductUIModel(val productItemUiModel: ProductItemUiModel) :
    DynamicLandingPageUIModel(viewType = DLPViewType.PRODUCT) {
    val productId = productItemUiModel.productId

}
