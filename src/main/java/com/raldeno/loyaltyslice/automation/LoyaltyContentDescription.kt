/*
 * Loyalty center UI element keys whose content description value is the constant's lowercase name,
 * so PAGE_LOYALTY_CENTER maps to "page_loyalty_center".
 */
package com.raldeno.loyaltyslice.automation

import com.raldeno.pandakit.automation.ContentDescriptionAble

enum class LoyaltyContentDescription : ContentDescriptionAble {
    PAGE_LOYALTY_CENTER,
    TV_BENEFIT_TITLE,
    TV_BENEFIT_SUBTITLE,
    TV_FILL_IN_BIRTHDAY,
    IV_BENEFIT,
    TV_BENEFIT,
    TV_TAG,
    TV_ACCESS_GROWTH_TITLE,
    TV_CARD_TITLE,
    TV_CARD_CONTENT,
    TV_GENERAL_TITLE,
    TV_GENERAL_CONTENT,
    TV_CURRENT_TITLE,
    TV_CURRENT_CONTENT,
    TV_PENDING_TITLE,
    TV_PENDING_CONTENT,
    IV_REWARD_IMAGE,
    TV_REWARD_TITLE,
    TV_REWARD_CONTENT,
    TV_REWARD_TERMS,
    BTN_REWARD;

    /**
     * A getter with no backing field, so the lowercase string is rebuilt from name on every read.
     * The result matches the stored values in the sibling enums.
     */
    override val value: String
        get() = name.lowercase()

}
