/*
 * Groups what is shown for a carrier: an icon, two texts, and an optional icon description.
 */
package com.raldeno.orderslice.models

import androidx.annotation.DrawableRes
import com.raldeno.orderslice.OrderContentDescription

data class CarrierInfo(
    @DrawableRes val iconRes: Int,
    val subtitle: String,
    val tip: String,
    val iconContentDescription: OrderContentDescription? = null
)
