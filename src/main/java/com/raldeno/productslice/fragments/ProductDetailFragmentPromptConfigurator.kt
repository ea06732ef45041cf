/*
 * A stateless singleton that fills in a prompt's configs for the photo-permission reminder shown
 * before sharing. It sets the reminder title and message, a two-button call-to-action style, and
 * agree and disagree labels.
 */
package com.raldeno.productslice.fragments

import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.productslice.R

object ProductDetailFragmentPromptConfigurator : (PromptFragment.PromptConfigs) -> Unit {

    fun configurePrompt(it: PromptFragment.PromptConfigs) {
        // The fields are set on the passed configs in place and nothing is returned, so the
        // caller's object carries the values.
        it.apply {
            titleRes = R.string.pandakit_title_reminder
            messageRes = R.string.product_pdp_share_photo_permission_request_reminder
            ctaStyle = PromptFragment.CTAStyle.DUO
            positiveBtnRes = R.string.pandakit_permission_agree
            negativeBtnRes = R.string.pandakit_permission_disagree
        }
    }

    override fun invoke(
        prompt: PromptFragment.PromptConfigs
    ) {
        configurePrompt(prompt)
    }
}
