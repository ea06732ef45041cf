/*
 * Page header model tagged HEADER, holding image URLs and whether a hanger shows.
 */
package com.raldeno.productslice.model

import com.raldeno.appservice.product.Product
import com.raldeno.pandakit.uimodel.GridItemUiModel
import com.raldeno.pandakit.utils.toUrlStrings

data class ProductHeaderUiModel(
    val imageUrls: List<String>?,
    val shouldShowHanger: Boolean
) : PDPUiModel(PDPUiElement.HEADER) {
    companion object {
        /**
         * The hanger shows only when outfits is non-null and non-empty; null images give null
         * URLs.
         */
        fun fromProduct(product: Product, outfits: List<GridItemUiModel>?) =
            ProductHeaderUiModel(product.images?.toUrlStrings(), !outfits.isNullOrEmpty())
    }
}
