/*
 * Holds values shown while claiming a reward: displayUser uses a localized address tip when user
 * is null, and both address flags require a non-empty address.
 */
package com.raldeno.loyaltyslice.models.taskcenter

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.loyaltyslice.R

data class ClaimingRewardUIModel(
    val title: String,
    val url: String?,
    val user: String?,
    val address: String?
) {
    val addressValid
        get() = address != null && address.isNotEmpty()

    val displayUser: String =
        user ?: localizedString(R.string.loyalty_gamification_center_claimreward_address_tip)

    val addressTipVisible = address != null && address.isNotEmpty()
}
