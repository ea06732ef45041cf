/*
 * Pairs an image area string with the products preloaded for it.
 */
package com.raldeno.listingslice.visualsearch

import com.raldeno.pandakit.uimodel.ProductItemUiModel

data class PreloadProductsResult(
    val areaRect: String,
    val products: List<ProductItemUiModel>
)
