/*
 * Wraps one brand as a bottom sheet item bound to the brand layout; toBrandUiState keeps the id,
 * name and image but drops internalIndex.
 */
package com.raldeno.loyaltyslice.models

import com.raldeno.loyaltyslice.R

data class BrandItemUIModel(
    val brandId: String,
    val brandName: String,
    val image: String?,
    // index within the brand list
    val internalIndex: Int
) : BottomSheetUIModel(resId = R.layout.view_loyalty_center_brand) {
    fun toBrandUiState() = BrandUiState(brandId, brandName, image)
}
