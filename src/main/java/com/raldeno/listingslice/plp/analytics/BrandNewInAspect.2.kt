package com.raldeno.listingslice.plp.analytics

import com.raldeno.listingslice.plp.models.BrandNewInUiState

private const val DESIGNERS_MODULE_TYPE = "New In Designers"
private const val PRODUCTS_MODULE_TYPE = "New In Products"
private const val ALL_DESIGNERS_NAME = "set default"
private const val ALL_CATEGORIES_NAME = "all categories"

/**
 * Null unless a brand and a category are both selected. With the second brand and first category
 * selected, gives "2.1." and "brandName_label".
 */
internal fun BrandNewInUiState.getTrackingFields(): Pair<String, String>? {
    val designer = brandList.firstOrNull { it.isSelected } ?: return null
    val category = categories?.firstOrNull { it.isSelected } ?: return null
    return buildString {
        append(brandList.indexOf(designer) + 1)
        append('.')
        append((categories.orEmpty()).indexOf(category) + 1)
        append('.')
    } to "${designer.brandName}_${category.label}"
}
