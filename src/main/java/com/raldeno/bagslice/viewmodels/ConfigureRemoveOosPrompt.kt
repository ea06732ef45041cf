/*
 * Sets up a prompt with the remove-all-oos notice as its title, plus yes and cancel buttons in the
 * DUO call-to-action style.
 */
package com.raldeno.bagslice.viewmodels

import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.bagslice.R

internal object ConfigureRemoveOosPrompt : (PromptFragment.PromptConfigs) -> Unit {
    override fun invoke(config: PromptFragment.PromptConfigs) {
        config.titleRes = R.string.bag_bag_remove_all_oos_notice

        config.positiveBtnRes = R.string.appkit_yes
        config.negativeBtnRes = R.string.appkit_cancel
        config.ctaStyle = PromptFragment.CTAStyle.DUO
    }
}
