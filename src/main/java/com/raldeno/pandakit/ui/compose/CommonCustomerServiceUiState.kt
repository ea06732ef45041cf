/*
 * Holds the title, text and icon resources for the customer-service entry, chosen once from one
 * flag that defaults to shouldShowLiveChatEntrance as read at construction.
 */
package com.raldeno.pandakit.ui.compose

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.raldeno.pandakit.R
import com.raldeno.pandakit.livechat.shouldShowLiveChatEntrance

data class CommonCustomerServiceUiState(val isLiveChatEntrance: Boolean = shouldShowLiveChatEntrance) {
    /**
     * These are declared in the body, so equals, hashCode, toString and copy ignore them, and copy
     * recomputes them from the flag.
     */
    @StringRes val titleRes: Int
    @StringRes val textRes: Int
    @DrawableRes val iconRes: Int

    // Live chat entrance or phone contact, depending on availability
    init {
        if (isLiveChatEntrance) {
            titleRes = R.string.pandakit_livechat_title
            textRes = R.string.pandakit_livechat_text
            iconRes = R.drawable.ic_livechat
        } else {
            titleRes = R.string.pandakit_bag_phone_title
            textRes = R.string.pandakit_bag_phone_text
            iconRes = R.drawable.ic_call
        }
    }
}
