/*
 * Unlike the other key enums, this does not implement ContentDescriptionAble.
 */
package com.raldeno.accountslice.automation

/**
 *  Referral ContentDescription Manage Class
 *  Referral 无障碍key集合管理
 **/
enum class ReferralContentDescription {
    TV_REFERRER_VALUE,
    TV_REFEREE_VALUE,
    BTN_SHARE,
    BTN_RULES,
    TV_VIEW_REWARDS,;

    /**
     * Kept private, so callers read it through getValue; BTN_RULES gives btn_rules.
     */
    private val value = name.lowercase()

    fun getValue(): String {
        return value
    }
}
