/*
 * Holds a page, order and merchant identifiers, optional country, address and live chat info, and
 * the item list as one Parcelable value.
 */
package com.raldeno.orderslice.viewmodels

import android.os.Parcelable
import com.raldeno.appservice.address.Address
import com.raldeno.orderslice.models.OrderLiveChatCardInfo
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel reading and writing from these constructor properties.
 */
@Parcelize
data class ReturnItemSelectionParameter constructor(
    val page: ReturnItemSelectionPage,
    val orderId: String,
    val merchantOrderId: String,
    val merchantCountryId: Int? = null,
    val merchantCountryName: String = "",
    val address: Address? = null,
    val items: List<ReturnItemModel>,
    val orderLiveChatCardInfo: OrderLiveChatCardInfo? = null,
) : Parcelable
