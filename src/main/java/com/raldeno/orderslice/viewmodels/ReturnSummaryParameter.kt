/*
 * Bundles one order's return details, its chosen items and the optional address and chat card,
 * into a Parcelable value.
 */
package com.raldeno.orderslice.viewmodels

import android.os.Parcelable
import com.raldeno.appservice.address.Address
import com.raldeno.orderslice.models.OrderLiveChatCardInfo
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReturnSummaryParameter(
    val orderId: String,
    val merchantOrderId: String,
    val address: Address?,
    val merchantCountryId: Int?,
    val merchantCountryName: String,
    val productItems: List<ReturnProductItem>,
    val orderLiveChatCardInfo: OrderLiveChatCardInfo?,
) : Parcelable
