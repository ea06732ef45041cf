/*
 * Parcelable snapshot of an order for a live-chat card; toLiveChatOrderCard renames fields,
 * sending grandTotal to amount, productCount to count and orderId to orderCode.
 */
package com.raldeno.orderslice.models

import android.os.Parcelable
import com.raldeno.pandakit.livechat.LiveChatOrderCard
import kotlinx.parcelize.Parcelize

@Parcelize
data class OrderLiveChatCardInfo(
    val cover: String,
    val orderId: String,
    val orderDate: String,
    val productCount: Int,
    val grandTotal: String
) : Parcelable {

    fun toLiveChatOrderCard() = LiveChatOrderCard(
        cover = cover,
        amount = grandTotal,
        count = productCount,
        orderCode = orderId,
        orderDate = orderDate
    )
}
