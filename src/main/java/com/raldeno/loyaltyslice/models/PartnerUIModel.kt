/*
 * Bottom-sheet model pairing optional partner data with the partner layout.
 */
package com.raldeno.loyaltyslice.models

import com.raldeno.loyaltyslice.R

data class PartnerUIModel(val data: PartnerDataModel?): BottomSheetUIModel(R.layout.view_loyalty_center_partner)
