/*
 * Parcelable tracking input with a number, an optional address and display flags. type defaults to
 * RECEIVE and picks the localized tab title.
 */
package com.raldeno.orderslice.viewmodels

import android.os.Parcelable
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.orderslice.R
import kotlinx.parcelize.Parcelize

@Parcelize
data class OrderTrackingParameter(
    val number: String,
    val address: String?,
    val shippingNotice: String? = null,
    val showToolbar: Boolean = true,
    val type: Type = Type.RECEIVE
) : Parcelable {
    enum class Type {
        RETURN,
        RECEIVE
    }

    /**
     * Has no backing field, so it is worked out on each read and is not written to the parcel.
     */
    val trackingTabTitle
        get() = when (type) {
            Type.RETURN -> localizedString(R.string.order_order_detail_tracking_tab_return)
            Type.RECEIVE -> localizedString(R.string.order_order_detail_tracking_tab)
        }
}
