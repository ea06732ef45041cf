/*
 * Extension properties that give each order type its tab title and tab content description:
 * WAITING_COMMENT gets the pending variants and every other type gets the given variants.
 */
package com.raldeno.orderslice.viewmodels

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.order.OrderType
import com.raldeno.orderslice.OrderContentDescription
import com.raldeno.orderslice.R

val OrderType.title: String
    get() {
        return localizedString(
            when (this) {
                OrderType.WAITING_COMMENT -> R.string.order_fittingfeedback_review_list_tab1
                else -> R.string.order_fittingfeedback_review_list_tab2
            }
        )
    }

val OrderType.tabContentDesc: String
    get() {
        return when (this) {
            // The result is the enum's value string, not the enum itself.
            OrderType.WAITING_COMMENT -> OrderContentDescription.TV_FEEDBACK_PENDING
            else -> OrderContentDescription.TV_FEEDBACK_GIVEN
        }.value
    }
