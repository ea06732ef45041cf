/*
 * Holds the data passed to the return confirmation screen, parcelable so it can travel in a
 * Bundle. The pickup time, delivery method, delivery comment and reference flag are vars and can
 * be changed after construction.
 */
package com.raldeno.orderslice.viewmodels

import android.os.Parcelable
import com.raldeno.orderslice.models.BoutiqueItemCellModel
import com.raldeno.orderslice.models.OrderLiveChatCardInfo
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReturnConfirmationParameter(
    val orderId: String,
    val returnId: String,
    var pickupTime: String,
    var deliveryMethodRaw: String?,
    var deliveryComment: String?,
    var isReturnReferenceAvailable: Boolean,
    val pickupAddress: String,
    val merchantCountryId: Int?,
    val merchantCountryName: String,
    val products: List<BoutiqueItemCellModel>,
    val orderLiveChatCardInfo: OrderLiveChatCardInfo?
) : Parcelable
