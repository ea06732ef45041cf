/*
 * Lists the two promo-code sections and gives each one its headline, which is looked up from
 * string resources on every read rather than stored.
 */
package com.raldeno.accountslice.adapters

import com.raldeno.accountslice.R
import com.raldeno.appkit.ui.utils.localizedString

enum class PromoCodeType {
    AVAILABLE, UNAVAILABLE;

    val localizedHeadline: String
        get() = when (this) {
            AVAILABLE -> localizedString(R.string.account_referral_rewards_headline_section_available)
            UNAVAILABLE -> localizedString(R.string.account_referral_rewards_headline_section_unavailable)
        }
}
