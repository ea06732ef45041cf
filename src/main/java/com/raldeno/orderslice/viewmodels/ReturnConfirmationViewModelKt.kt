/*
 * Maps a carrier to the logo drawable, notice string and optional reference code for the carrier
 * row; only SF passes the delivery comment through as the code.
 */
@file:JvmName("ReturnConfirmationViewModelKt")

package com.raldeno.orderslice.viewmodels

import com.raldeno.orderslice.R
import com.raldeno.orderslice.models.Carrier

internal fun carrierBriefInfo(
    carrier: Carrier?,
    deliveryComment: String?
): Triple<Int?, Int, String?> {
    return when (carrier) {
        Carrier.DHL -> {
            Triple(
                R.drawable.ic_carrier_logo_dhl,
                R.string.order_cb_carrier_notice_dhl,
                null
            )
        }
        Carrier.SF -> {
            Triple(
                R.drawable.ic_carrier_logo_sf,
                R.string.order_cb_carrier_notice_sf,
                deliveryComment
            )
        }
        else -> {
            // A null or any other carrier gets no logo and the loading notice.
            Triple(
                null,
                R.string.order_cb_carrier_notice_loading,
                null
            )
        }
    }
}
