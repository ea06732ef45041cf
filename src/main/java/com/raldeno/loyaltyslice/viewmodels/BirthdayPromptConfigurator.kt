/*
 * Fills a prompt builder with the given title and message plus a fixed birthday cover and
 * call-to-action label; instances work as builder lambdas.
 */
package com.raldeno.loyaltyslice.viewmodels

import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.loyaltyslice.R

internal class BirthdayPromptConfigurator(
    private val titleRes: Int,
    private val messageRes: Int
) : (PromptFragment.PromptConfigs) -> Unit {

    /**
     * Replaces any earlier values of these four fields and leaves the builder's other fields
     * unchanged.
     */
    override fun invoke(builder: PromptFragment.PromptConfigs) {
        builder.titleRes = titleRes
        builder.messageRes = messageRes
        builder.coverRes = R.drawable.ic_birthday
        builder.positiveBtnRes = R.string.loyalty_access_landing_birthday_popup_cta
    }
}
