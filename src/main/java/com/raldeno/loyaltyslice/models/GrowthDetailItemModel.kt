package com.raldeno.loyaltyslice.models

import com.raldeno.loyaltyslice.automation.LoyaltyContentDescription

/**
 * UI Model for title+content view
 */
data class GrowthDetailItemModel(
    val title: String,
    val content: String,
    val titleContentDesc: LoyaltyContentDescription = LoyaltyContentDescription.TV_GENERAL_TITLE,
    val contentContentDesc: LoyaltyContentDescription = LoyaltyContentDescription.TV_GENERAL_CONTENT
) : GrowthDetailUIModel()
