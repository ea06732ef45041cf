/*
 * Configures a prompt as the task center's rules notification popup, with a title, a message and
 * one positive button label.
 */
package com.raldeno.loyaltyslice.viewmodels.taskcenter

import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.loyaltyslice.R

internal object RegionRestrictionPrompt {

    fun configureRegionRestrictionPrompt(configs: PromptFragment.PromptConfigs) {
        configs.apply {
            titleRes = R.string.loyalty_gamification_center_rules_notification_popup_title
            messageRes = R.string.loyalty_gamification_center_rules_notification_popup_content
            // Style and negative button are left as configs already holds them.
            positiveBtnRes = R.string.loyalty_gamification_center_rules_notification_popup_cta
        }
    }
}
