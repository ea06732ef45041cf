/*
 * Maps a tracking icon's IconType to its accessibility description; LARGE, SMALL and SIGNED each
 * have one, and any other value yields null.
 */
package com.raldeno.orderslice.models

import com.raldeno.orderslice.OrderContentDescription

val IconType.contentDes: OrderContentDescription?
    get() {
        return when (this) {
            IconType.LARGE -> OrderContentDescription.IV_ORDER_TRACKING_KEY
            IconType.SMALL -> OrderContentDescription.IV_ORDER_TRACKING_ORDINARY
            IconType.SIGNED -> OrderContentDescription.IV_ORDER_TRACKING_USER_SIGNED
            else -> null
        }
    }
