package com.raldeno.loyaltyslice.models

import com.raldeno.loyaltyslice.R

/**
 * Loyalty center content view UI model
 *
 * @property data data model
 */
data class ContentUIModel(
    val data: ContentDataModel?
) : BottomSheetUIModel(R.layout.view_loyalty_center_content)
