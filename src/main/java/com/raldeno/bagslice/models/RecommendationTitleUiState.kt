/*
 * Bag list item carrying a recommendation title plus optional category and listing data; its type,
 * PRODUCT or BRAND, defaults to BRAND.
 */
package com.raldeno.bagslice.models

import com.raldeno.pandakit.navigations.ProductListingParameter

data class RecommendationTitleUiState(
    val title: String,
    val titleContentDesc: String? = null,
    val categoryId: String? = null,
    val productListingParameter: ProductListingParameter? = null,
    val categoryTitle: String? = null,
    val type: Type = Type.BRAND,
) : BagItemUIModel("ITEM_WITHOUT_HEADER_TAG") {

    enum class Type { PRODUCT, BRAND }
}
