/*
 * Maps each of the four inbox tabs to its automation content description for the count label, its
 * icon drawable and its localized title. Each property is recomputed on every read through an
 * exhaustive when.
 */
package com.raldeno.accountslice.views.inappmessage

import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.appkit.ui.utils.localizedString

enum class TabType {
    PROMOTION,
    TRANSACTION,
    ACCESS,
    LIVECHAT;

    /**
     * Because each when is used as an expression, adding a constant will not compile until every
     * property handles it.
     */
    val numberText: String get() = when (this) {
        PROMOTION -> AccountContentDescription.TV_PROMOTION_NUMBER.value
        TRANSACTION -> AccountContentDescription.TV_TRANSACTION_NUMBER.value
        ACCESS -> AccountContentDescription.TV_ACCESS_NUMBER.value
        LIVECHAT -> AccountContentDescription.TV_LIVECHAT_NUMBER.value
    }

    val iconRes: Int get() = when (this) {
        PROMOTION -> R.drawable.ic_tips_price_change
        TRANSACTION -> R.drawable.ic_delivery
        ACCESS -> R.drawable.ic_growth_detail_shine
        LIVECHAT -> R.drawable.ic_livechat
    }

    /**
     * The title is looked up again on each read rather than stored with the constant.
     */
    val title: String get() = when (this) {
        PROMOTION -> localizedString(R.string.account_inbox_title_promotion)
        TRANSACTION -> localizedString(R.string.account_inbox_title_transaction)
        ACCESS -> localizedString(R.string.account_inbox_title_access_only)
        LIVECHAT -> localizedString(R.string.account_inbox_title_livechat)
    }
}
