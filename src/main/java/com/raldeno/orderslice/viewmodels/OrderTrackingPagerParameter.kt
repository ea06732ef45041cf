/*
 * Parcelable holder for an optional shipping notice and a list of OrderTrackingParameter entries.
 */
package com.raldeno.orderslice.viewmodels

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OrderTrackingPagerParameter(
    val shippingNotice: String?,
    val childParameter: List<OrderTrackingParameter>,
) : Parcelable
