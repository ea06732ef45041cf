/*
 * Configures a prompt as the task center's error popup, with a title, a message and positive and
 * negative button labels taken from string resources in the DUO button style.
 */
package com.raldeno.loyaltyslice.viewmodels.taskcenter

import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.loyaltyslice.R

internal object ErrorPrompt {

    fun configureErrorPrompt(configs: PromptFragment.PromptConfigs) {
        configs.apply {
            titleRes = R.string.loyalty_gamification_center_error_popup_title
            messageRes = R.string.loyalty_gamification_center_error_popup_content
            ctaStyle = PromptFragment.CTAStyle.DUO
            positiveBtnRes = R.string.loyalty_gamification_center_error_popup_binding
            // The negative label reuses the claim-task popup's cancel string.
            negativeBtnRes = R.string.loyalty_gamification_center_claimtask_popup_cancel
        }
    }
}
