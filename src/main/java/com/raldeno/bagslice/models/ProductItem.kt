/*
 * ProductItem holds the display-ready form of one bag line: identity, formatted prices, labels,
 * stock-driven quantity controls and two mutable UI values (the isSelected flag and the
 * isCountExpanded Compose state). fromBagItem builds it from a Bag.Item. It first finds the stock
 * for the chosen size, then derives every formatted string and flag in a single constructor call.
 * Later changes are made by mutating isSelected or isCountExpanded, or by building a new item.
 */
package com.raldeno.bagslice.models

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill4
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.FractionDigits
import com.raldeno.appservice.bag.Bag
import com.raldeno.appservice.models.SizeVariant
import com.raldeno.appservice.product.Product
import com.raldeno.bagslice.R
import com.raldeno.pandakit.R.string as ExternalStringR
import com.raldeno.pandakit.utils.ProductUtil
import com.raldeno.pandakit.utils.getDisplayPriceColorRes
import com.raldeno.pandakit.utils.highestPriorityLabel
import com.raldeno.pandakit.utils.toPriceString
import com.raldeno.pandakit.utils.toUrlStrings

/**
 * Bag product item data class
 */
data class ProductItem(
    val itemId: String, // Item id
    val productId: String?, // Product id
    val merchantId: String?,
    val productIdStr: String, // Formatted product id
    val brandName: String?, // Brand name
    val productName: String?, // Product name
    val imageUrl: String?, // Product image url
    val quantity: Int, // Item quantity
    val curSizeVariant: SizeVariant?, // Size variant
    val showSizeBtn: Boolean, // Show size button or not
    val promotionLabel: String?, // Promotion label
    val globalLabel: String?, // Global label
    val priceInclTaxes: Double?, // Price including taxes
    val displayPrice: String?, // Formatted price
    val displayPriceColor: Int, // Formatted price color id
    val strikeThruPrice: String?, // Price before promotion
    val isOneLeft: Boolean, // Is only One stock left of this item
    val isEnableAdd: Boolean, // Can increase logic
    val isEnableReduce: Boolean, // Can decrease logic
    // Mark if this item is being selected or not
    var isSelected: Boolean,
    var discountedPrice: CharSequence? = null,
    val returnDescription: String? = null, // item return info
    var isCountExpanded: MutableState<Boolean> = mutableStateOf(false),
    val dragonLabel: Product.DragonLabel? = null,
    val dropDownPrice: String?,
) : BagItemUIModel(itemId) {
    /**
     * Only null is checked, so an empty label string still sets this flag.
     */
    val hasPromotion =
        promotionLabel != null || globalLabel != null // Has promotion label flag
    /**
     * False when the label or its name is null, or when the name is blank.
     */
    val hasDragonLabel =
        dragonLabel?.name?.isNotBlank() ?: false  // has dragon label
    /**
     * Null when there is no variant or no size description; otherwise it is the localized prefix,
     * a space, then the description.
     */
    val sizeLabel =
        curSizeVariant?.sizeDescription?.let { "${localizedString(R.string.bag_bag_item_card_size)} $it" } // Size label
    /**
     * Maps an enabled state to fill1 and a disabled state to fill4.
     */
    fun getFillColor(enable: Boolean)=  if (enable) fill1 else fill4

    companion object {
        /**
         * Stock is the quantity of the first sizeQuantities entry whose size equals the item's
         * size. When the item has no size variant, an entry without one matches. Example: quantity
         * 2 with stock 3 enables both add and reduce. Stock 1 sets isOneLeft, and at quantity 1 it
         * disables both. No matching entry leaves add disabled and isOneLeft false.
         */
        fun fromBagItem(item: Bag.Item, isSelected: Boolean, isCountExpanded: Boolean = false): ProductItem {
            // Stock of the size currently chosen for this item
            val stockNum = item.sizeQuantities
                ?.firstOrNull { it.sizeVariant?.size == item.sizeVariant?.size }
                ?.quantity

            // Each text field stays null when its source is null. The exception is productIdStr,
            // which keeps its prefix and trailing space when productId is null. returnDescription
            // appears only when isReturnAvailable is explicitly false. showSizeBtn needs isOneSize
            // to be explicitly false. isCountExpanded gets a fresh state object for each item.
            return ProductItem(
                itemId = item.id,
                productId = item.productId,
                merchantId = item.merchantId,
                productIdStr = "${localizedString(R.string.bag_bag_item_card_product_id)} ${item.productId ?: ""}",
                brandName = item.brandName ?: "",
                productName = item.productName,
                imageUrl = item.images?.images?.toUrlStrings(480)?.firstOrNull(),
                quantity = item.quantity,
                curSizeVariant = item.sizeVariant,
                showSizeBtn = item.sizeVariant?.isOneSize?.not() == true,
                promotionLabel = item.promotions?.firstOrNull { it.alias.isNullOrBlank() != true }?.alias,
                globalLabel = ProductUtil.displayLabel(item.labels),
                priceInclTaxes = item.price?.priceInclTaxes,
                displayPrice = item.price?.priceInclTaxes?.toPriceString(fractionDigits = FractionDigits.ZERO),
                displayPriceColor = item.price?.priceInclTaxes.getDisplayPriceColorRes(item.price?.priceWithoutPromotion),
                strikeThruPrice = item.price?.priceWithoutPromotion?.toPriceString(fractionDigits = FractionDigits.ZERO),
                isOneLeft = stockNum == 1,
                isEnableAdd = stockNum != null && item.quantity < stockNum,
                isEnableReduce = item.quantity > 1,
                isSelected = isSelected,
                returnDescription = item.returnRestriction?.isReturnAvailable?.not()?.takeIf { it == true }?.run { localizedString(ExternalStringR.pandakit_final_sale_nonretunable) },
                isCountExpanded = mutableStateOf(isCountExpanded),
                dragonLabel = item.dragonLabels?.highestPriorityLabel,
                dropDownPrice = item.price?.priceDropped?.toPriceString(fractionDigits = FractionDigits.ZERO)?.let { localizedString(R.string.bag_bag_price_drop_tip) + " " + it },
            )
        }
    }
}
