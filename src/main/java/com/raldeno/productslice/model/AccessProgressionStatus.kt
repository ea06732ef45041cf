package com.raldeno.productslice.model

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.pandakit.utils.getCurrentTier
import com.raldeno.pandakit.utils.getNextTier
import com.raldeno.pandakit.utils.getTierName
import com.raldeno.productslice.R

enum class AccessProgressionStatus {
    UPGRADE,
    RETAIN;

    /**
     * Returns null when the tier or its name is unavailable. UPGRADE names the next tier, RETAIN
     * the current one.
     */
    fun buildProgressText(remainPrice: String) = when (this) {
        UPGRADE -> getNextTier()
            ?.let { getTierName(it) }
            ?.let { localizedString(R.string.product_pdp_access_progression_upgrade1, remainPrice, it) }

        RETAIN -> getCurrentTier()
            ?.let { getTierName(it) }
            ?.let { localizedString(R.string.product_pdp_access_progression_retain1, remainPrice, it) }
    }
}
