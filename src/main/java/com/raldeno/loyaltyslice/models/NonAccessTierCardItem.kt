/*
 * Tier card for the non-access carousel, carrying the tier's background, label and description.
 */
package com.raldeno.loyaltyslice.models

import android.graphics.drawable.Drawable
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appservice.user.UserTier
import com.raldeno.pandakit.utils.UserTierInfo

data class NonAccessTierCardItem(
    val userTier: UserTier,
    val cardBg: Drawable?,
    val cardLabel: String,
    val cardInfo: String
) : NonAccessCardItem() {

    private var selected = false

    /**
     * Starts false. As a body property, it is left out of the data class equals and copy.
     */
    override var visible: Boolean
        get() = selected
        set(value) {
            selected = value
        }

    /**
     * Looked up again on every read; it is null when UserTierInfo has no entry for the tier.
     */
    val tierIcon: Drawable?
        get() = UserTierInfo.get(userTier)?.run {
            drawable(accessLogoResId)
        }
}
