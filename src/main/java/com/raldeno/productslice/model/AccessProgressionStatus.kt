/*
 * Two progression states, each turning a remaining price into localized progress text that names a
 * tier.
 */
package com.raldeno.productslice.model

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.pandakit.utils.currentTier
import com.raldeno.pandakit.utils.nextTier
import com.raldeno.pandakit.utils.tierName
import com.raldeno.productslice.R

enum class AccessProgressionStatus {
    UPGRADE,
    RETAIN;

    /**
     * Yields null when the tier in use, nextTier for UPGRADE or currentTier for RETAIN, or its
     * name is null. Otherwise the string receives remainPrice first, then the tier name.
     */
    fun buildProgressText(remainPrice: String) = when (this) {
        UPGRADE -> nextTier
            ?.tierName
            ?.let { localizedString(R.string.product_pdp_access_progression_upgrade1, remainPrice, it) }

        RETAIN -> currentTier
            ?.tierName
            ?.let { localizedString(R.string.product_pdp_access_progression_retain1, remainPrice, it) }
    }
}

