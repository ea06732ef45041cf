/*
 * Builds the list entry for a bag item that cannot be bought as it is. It wraps the item's
 * ProductItem, an optional size label and a localized prompt that depends on whether other sizes
 * are available.
 */
package com.raldeno.bagslice.models

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.bag.Bag
import com.raldeno.appservice.product.Product
import com.raldeno.bagslice.R

data class UnavailableProductItem(
    val productItem: ProductItem,
    val sizeDesc: String?,
    val hasAvailableSize: Boolean,
    val changeSizeDesc: String,
    var isLastWithoutAll: Boolean = false,
) : BagItemUIModel(productItem.itemId) {

    companion object {
        fun createFromBagItem(item: Bag.Item): UnavailableProductItem {
            val productItem = ProductItem.fromBagItem(item, false)
            // The size label comes from the first SIZE_DESCRIPTION attribute. It is null when
            // there are no attributes, no match or no value.
            val sizeDesc = item.attributes?.firstOrNull {
                it.type == Product.Variant.Attribute.Type.SIZE_DESCRIPTION
            }?.value?.let {
                localizedString(R.string.bag_item_module_size, it)
            }
            val hasAvailableSize = item.hasAvailableSize
            // With another size in stock, the prompt asks the user to reselect. Otherwise it says
            // all sizes are out of stock.
            val changeSizeDesc = if (hasAvailableSize) {
                localizedString(R.string.bag_shoppingBagOutOfStockCurrentSizeReselect)
            } else {
                localizedString(R.string.bag_shoppingBagOutOfStockAllSizes)
            }
            // isLastWithoutAll stays false here. It is a var, so any change to it happens after
            // construction.
            return UnavailableProductItem(productItem, sizeDesc, hasAvailableSize, changeSizeDesc)
        }
    }

}
