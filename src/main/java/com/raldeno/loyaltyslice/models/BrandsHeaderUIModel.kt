package com.raldeno.loyaltyslice.models

import com.raldeno.loyaltyslice.R

/**
 * Loyalty center brands header UI model
 *
 * @property title title string
 */
data class BrandsHeaderUIModel(
    val title: String?,
) : BottomSheetUIModel(R.layout.view_loyalty_center_brands_header)
