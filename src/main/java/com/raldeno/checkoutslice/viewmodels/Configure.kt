/*
 * Sets a prompt's configuration in place with its title and message texts, the DUO button style,
 * and labels for the positive and negative buttons.
 */
package com.raldeno.checkoutslice.viewmodels

import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.checkoutslice.R

internal fun configure(it: PromptFragment.PromptConfigs) {
    it.apply {
        titleRes = R.string.checkout_payment_v2_web_description
        messageRes = R.string.checkout_payment_v2_redirect_info
        ctaStyle = PromptFragment.CTAStyle.DUO
        positiveBtnRes = R.string.checkout_payment_v2_redirect_keep
        negativeBtnRes = R.string.checkout_payment_v2_redirect_exit
    }
}
