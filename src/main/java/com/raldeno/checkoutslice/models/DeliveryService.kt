/*
 * Maps raw delivery bundle names to known services and gives each one a localized display name.
 * DeliveryBundleUiModel uses the match both to name a bundle and to decide whether to show
 * standard or express extras.
 */
package com.raldeno.checkoutslice.models

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.checkoutslice.R

/**
 * Enum list of delivery service name.
 */
enum class DeliveryService(val label: String) {
    STANDARD_DELIVERY("Standard Delivery"),
    EXPRESS("Express"),
    NINETY_MINUTES("NinetyMinutes"),
    SAME_DAY("SameDay");

    val localizedName: String
        get() = localizedString(
            when (this) {
                STANDARD_DELIVERY -> R.string.checkout_checkout_delivey_method_standard
                EXPRESS -> R.string.checkout_checkout_delivey_method_express
                NINETY_MINUTES -> R.string.checkout_checkout_delivey_method_90M
                SAME_DAY -> R.string.checkout_checkout_delivey_method_SDD
            }
        )

    companion object {
        // The match is exact and case-sensitive against label, so a null or unknown name returns
        // null.
        fun findByLabel(value: String?): DeliveryService? = when {
            value == null -> null
            else -> values().find { it.label == value }
        }
    }
}
