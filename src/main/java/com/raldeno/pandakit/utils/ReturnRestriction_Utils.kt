/*
 * Gives the final-sale notice for items that cannot be returned.
 */
package com.raldeno.pandakit.utils

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.models.ReturnRestriction
import com.raldeno.pandakit.R

val ReturnRestriction?.returnDescription: String?
    get() {
        // A null availability is not treated as non-returnable, so only an explicit false yields
        // the notice.
        return if (this != null && this.isReturnAvailable == false) {
            localizedString(R.string.pandakit_final_sale_nonretunable)
        } else {
            null
        }
    }
