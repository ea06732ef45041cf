package com.raldeno.loyaltyslice.models

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.loyaltyslice.R

/**
 * Loyalty center footer model
 *
 * @property expand true expand
 * @property brandSize brand size
 */
data class BrandsFooterUIModel(val expand: Boolean, val brandSize: Int) :
    BottomSheetUIModel(R.layout.view_loyalty_center_brands_footer) {

    /**
     * Returns the UIState for footer view
     */
    fun getFooterUiState() = BrandFooterUiState(
        if (expand) {
            localizedString(R.string.loyalty_access_landing_exclusive_brand_collapse)
        } else {
            // Only the expand label takes brandSize as a format argument; the collapse label has
            // none.
            localizedString(R.string.loyalty_access_landing_exclusive_brand_expand, brandSize)
        },
        if (expand) {
            // The chevron points up while expanded, matching the collapse label.
            R.drawable.ic_chevron_up_small
        } else {
            R.drawable.ic_chevron_down_small
        }
    )
}
