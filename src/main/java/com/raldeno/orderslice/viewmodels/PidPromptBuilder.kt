/*
 * Fills in a PromptFragment's settings for the PID prompt shown when leaving the order page.
 * createPidPrompt sets withoutImage when the entry already has PID data. That flag picks the
 * "without image" title, message and buttons; otherwise the plain texts are used. Both cases use
 * the two-button CTA style.
 */
package com.raldeno.orderslice.viewmodels

import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.orderslice.R

internal class PidPromptBuilder(private val withoutImage: Boolean) :
    (PromptFragment.PromptConfigs) -> Unit {
    override fun invoke(builder: PromptFragment.PromptConfigs): Unit = with(builder) {
        if (withoutImage) {
            titleRes = R.string.order_pid_order_detail_without_image_pop_title
            messageRes = R.string.order_pid_order_detail_without_image_pop_text
            positiveBtnRes = R.string.order_pid_order_detail_pop_edit_b
            negativeBtnRes = R.string.order_pid_order_detail_without_image_pop_leave
        } else {
            titleRes = R.string.order_pid_order_detail_pop_title
            messageRes = R.string.order_pid_order_detail_pop_text
            positiveBtnRes = R.string.order_pid_order_detail_pop_edit_a
            negativeBtnRes = R.string.order_pid_order_detail_pop_leave
        }
        // Set after either branch, so both texts use the same two buttons.
        ctaStyle = PromptFragment.CTAStyle.DUO
    }
}
