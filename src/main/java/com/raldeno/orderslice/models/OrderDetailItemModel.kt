/*
 * Groups the items of one merchant order with their boutique header model and one cell model per
 * item, tagged as an ITEM row of the order detail list. create derives the merchant order id and
 * maps each item to a BoutiqueItemCellModel with the given locale, keeping item order.
 */
package com.raldeno.orderslice.models

import com.raldeno.appservice.order.Order
import java.util.Locale

data class OrderDetailItemModel(
    val merchantOrderId: String,
    val items: List<Order.Item>,
    val boutiqueInfoCellModel: BoutiqueInfoCellModel,
    val boutiqueItemCellModels: List<BoutiqueItemCellModel>
) : OrderDetailUIModel(OrderDetailModelType.ITEM) {
    companion object {
        fun create(
            items: List<Order.Item>,
            boutiqueInfoCellModel: BoutiqueInfoCellModel,
            locale: Locale?
        ): OrderDetailItemModel {
            // The id is taken from the first item only, so an empty list gives an empty id.
            val merchantOrderId = items.firstOrNull()?.merchantOrderId ?: ""
            val boutiqueItemCellModels = items.map {
                BoutiqueItemCellModel.fromOrderItem(it, locale)
            }
            return OrderDetailItemModel(
                merchantOrderId = merchantOrderId,
                items = items,
                boutiqueInfoCellModel = boutiqueInfoCellModel,
                boutiqueItemCellModels = boutiqueItemCellModels
            )
        }
    }
}
