/*
 * Builds the localized status lines shown for a spend level under a given access tier status.
 * getLifecycleLabel picks string resources by tier status. It fills their placeholders with the
 * spend level's price-difference label or its lifecycle deadline. The lines are returned in
 * display order.
 */
package com.raldeno.loyaltyslice.models

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.marketing.SpendLevel
import com.raldeno.loyaltyslice.R
import com.raldeno.pandakit.uimodel.AccessTierStatus
import com.raldeno.pandakit.utils.getDeadlineWithLifecycle
import com.raldeno.pandakit.utils.diffPriceLabel

/**
 * Yields an empty string when lifecycleStatuses or its deadline is null, so the rolling label
 * still formats, just without a deadline.
 */
private fun SpendLevel.getLifecycleDeadline(): String {
    return this.lifecycleStatuses?.getDeadlineWithLifecycle().orEmpty()
}

fun SpendLevel.getLifecycleLabel(
    tierStatus: AccessTierStatus
): List<String> {
    // The result holds zero, one or two labels: near-upgrade and demote reminders add a rolling
    // deadline line after the main line, and any status not matched below returns an empty list.
    val labels = mutableListOf<String>()
    when (tierStatus) {
        AccessTierStatus.GROWTH_DETAIL -> {
            labels.add(localizedString(R.string.loyalty_access_landing_card_module_access_update_general_last_month))
        }
        AccessTierStatus.NEARLY_UPGRADE -> {
            labels.add(localizedString(R.string.loyalty_access_landing_card_module_access_update_closetoupgrade))
            labels.add(
                localizedString(
                    R.string.loyalty_access_landing_card_module_access_update_rolling,
                    this.getLifecycleDeadline()
                )
            )
        }
        // Reminder statuses insert diffPriceLabel into their message, while success statuses use
        // fixed text.
        AccessTierStatus.UPGRADE_REMIND -> {
            labels.add(
                localizedString(
                    R.string.loyalty_access_landing_card_module_access_update_general,
                    this.diffPriceLabel
                )
            )
        }
        AccessTierStatus.UPGRADE_SUCCESS -> {
            labels.add(localizedString(R.string.loyalty_access_landing_card_module_access_update_upgrade))
        }
        AccessTierStatus.RETAIN_REMIND -> {
            labels.add(
                localizedString(
                    R.string.loyalty_access_landing_card_module_access_update_general2,
                    this.diffPriceLabel
                )
            )
        }
        AccessTierStatus.RETAIN_SUCCESS -> {
            labels.add(localizedString(R.string.loyalty_access_landing_card_module_access_update_retain))
        }
        AccessTierStatus.DEMOTE_REMIND -> {
            labels.add(localizedString(R.string.loyalty_access_landing_card_module_access_update_closetodowngrade))
            labels.add(
                localizedString(
                    R.string.loyalty_access_landing_card_module_access_update_rolling,
                    this.getLifecycleDeadline()
                )
            )
        }
        else -> Unit
    }
    return labels
}
