/*
 * Holds the tier card's icon, title and content; its border colour defaults to the current tier's
 * very light colour, or to bronze when no tier info exists.
 */
package com.raldeno.loyaltyslice.models

import androidx.compose.ui.graphics.Color
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.loyaltyslice.R
import com.raldeno.loyaltyslice.automation.LoyaltyContentDescription
import com.raldeno.pandakit.utils.UserTierInfo

/**
 * 用户等级信息卡片model
 */
data class GrowthDetailHeadModel(
    val icon: Int,
    val title: String,
    val content: String,
    val borderColor: Color = Color(colorInt(UserTierInfo.get()?.veryLightColor ?: R.color.bg_access_bronze_very_light))
) : GrowthDetailUIModel() {

    /**
     * Fixed content descriptions that fromHeadModel copies onto the bound UI model.
     */
    val titleDesc = LoyaltyContentDescription.TV_CARD_TITLE

    val contentDesc = LoyaltyContentDescription.TV_CARD_CONTENT
}
