package com.raldeno.loyaltyslice.viewmodels.taskcenter

import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.loyaltyslice.R

internal object ErrorPrompt {

    /**
     * Two-button prompt in DUO style, whose cancel label comes from the claim-task popup strings.
     */
    fun configureErrorPrompt(configs: PromptFragment.PromptConfigs) {
        configs.apply {
            setTitleRes(R.string.loyalty_gamification_center_error_popup_title)
            setMessageRes(R.string.loyalty_gamification_center_error_popup_content)
            setCtaStyle(PromptFragment.CTAStyle.DUO)
            setPositiveBtnRes(R.string.loyalty_gamification_center_error_popup_binding)
            setNegativeBtnRes(R.string.loyalty_gamification_center_claimtask_popup_cancel)
        }
    }
}
