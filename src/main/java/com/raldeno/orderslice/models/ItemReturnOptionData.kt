/*
 * Collects the ids and merchant country of one item in a merchant order, taken from an order
 * detail item model.
 */
package com.raldeno.orderslice.models

data class ItemReturnOptionData(
    var isCourierPickupOptionSupported: Boolean = false,
    var isContest: Boolean = false,
    val merchantOrderId: String,
    val itemId: String,
    val productId: String,
    val merchantCountryId: Int?,
    val merchantCountryName: String,
) {
    companion object {
        /**
         * Only the first item is used; with no items, itemId and productId fall back to empty
         * strings, and both flags stay false.
         */
        fun toReturnOptionData(model: OrderDetailItemModel): ItemReturnOptionData {
            val item = model.items.firstOrNull()
            val boutiqueInfo = model.boutiqueInfoCellModel
            return ItemReturnOptionData(
                merchantOrderId = model.merchantOrderId,
                itemId = item?.id ?: "",
                productId = item?.productId ?: "",
                merchantCountryId = boutiqueInfo.countryId,
                merchantCountryName = boutiqueInfo.countryName,
            )
        }
    }
}
