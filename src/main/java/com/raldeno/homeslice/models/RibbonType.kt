/*
 * Maps a user tier to its ribbon drawable. Any other tier, including null, yields UNKNOWN.
 */
package com.raldeno.homeslice.models

import com.raldeno.appservice.user.UserTier
import com.raldeno.homeslice.R

enum class RibbonType(val resId: Int) {
    PLATINUM(R.drawable.ic_ribbon_platinum),
    PRIVATE_CLIENT(R.drawable.ic_ribbon_pc),
    /**
     * Int.MIN_VALUE stands in for a drawable id here, so it is not a real resource.
     */
    UNKNOWN(Int.MIN_VALUE);

    companion object {
        fun fromTier(tier: UserTier?): RibbonType {
            return when (tier) {
                UserTier.PLATINUM -> PLATINUM
                UserTier.PRIVATE_CLIENT -> PRIVATE_CLIENT
                else -> UNKNOWN
            }
        }
    }
}
