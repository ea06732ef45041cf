/*
 * Gamification and reward UI element keys; each constant supplies its lowercase name as the
 * content description value through ContentDescriptionAble.
 */
package com.raldeno.loyaltyslice.automation

import com.raldeno.pandakit.automation.ContentDescriptionAble

enum class GamificationContentDescription : ContentDescriptionAble {
    TV_EMPTY_TIP,
    IV_TC,
    TV_CHECK_CLAIMED_REWARD_TITLE,
    TV_CLAIMED_REWARD_MESSAGE,
    TV_REWARD_PAGE_TITLE,
    TV_REWARD_TITLE,
    TV_DATE,
    TV_REWARD_DETAIL,
    TV_REWARD_DETAIL_TITLE,
    IV_REWARD_IMAGE,
    TV_REWARD_CONTENT,
    TV_TASK_TYPE_NAME,
    TV_TASK_TITLE,
    TV_REQUIREMENTS,
    TV_SELECT_ADDRESS,
    TV_CLAIM_SUCCESS_TITLE,
    TV_CLAIM_SUCCESS_SUBTITLE,
    BTN_POSITIVE,
    BTN_CTA,
    TV_CTA;

    /**
     * Computed once per constant at initialization. IV_REWARD_IMAGE yields "iv_reward_image", the
     * same string LoyaltyContentDescription.IV_REWARD_IMAGE produces.
     */
    override val value: String = name.lowercase()

}
