/*
 * Brand new-in state: a mutable brand filter list, plus categories, products and an enabled flag
 * that are set after construction.
 */
package com.raldeno.listingslice.plp.models

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.listingslice.R
import com.raldeno.pandakit.uimodel.ProductItemUiModel

data class BrandNewInUiState(
    val brandList: MutableList<FilterUiModel>
) {
    var categories: List<CategoryUiModel>? = null
    var products: List<ProductItemUiModel>? = null
    var enabled: Boolean = true
    /**
     * Resolved once, when the object is created.
     */
    val checkBrandLabel: String = localizedString(R.string.listing_newin_landing_check_brand)
}
