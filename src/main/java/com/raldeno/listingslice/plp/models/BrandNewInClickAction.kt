/*
 * Click callbacks for a brand new-in section: products, brands, the call to action and ids.
 */
package com.raldeno.listingslice.plp.models

import com.raldeno.pandakit.uimodel.ProductItemUiModel

interface BrandNewInClickAction {
    fun onProductClick(product: ProductItemUiModel)
    fun onBrandClick(id: String, userInput: Boolean = true)
    fun onCTAClick(isCtaButtonClicked: Boolean = true)
    fun onIdClick(id: String)
}
