/*
 * Builds the wish list's display model for one product and works out its price, size and stock
 * labels. The companion's fromWishListItem maps a WishList.Item into the model, and the labels are
 * computed from the constructor values when the object is built. withMerchantVariant uses copy,
 * which runs the constructor again, so the labels follow the new variant and prices. Prices are
 * formatted with the top-level formatter for the current locale.
 */
package com.raldeno.wishlistslice.models

import androidx.annotation.ColorInt
import androidx.compose.ui.graphics.Color
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.textRed
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.FractionDigits
import com.raldeno.appkit.utils.formatToString
import com.raldeno.appservice.models.SizeVariant
import com.raldeno.appservice.promo.PromoCode
import com.raldeno.appservice.wishlist.WishList
import com.raldeno.pandakit.uimodel.MerchantSizeVariant
import com.raldeno.pandakit.utils.ProductUtil
import com.raldeno.wishlistslice.R

data class WishListItem(
    val itemId: String,
    val productId: String,
    val merchantId: String?,
    val brandName: String?,
    val status: String?,
    val quantity: Int?,
    val stockQuantity: Int?,
    val isOutOfStock: Boolean,
    val isOnlineSelling: Boolean,
    val productTag: String?,
    val isOneLeftStock: Boolean,
    val thumbnailUrl: String,
    @ColorInt
    val iconColor: Int = colorInt(R.color.fill4),
    val availableSizes: List<String>?,
    val promotions: List<PromoCode>?,
    val sizeVariant: SizeVariant? = null,
    val priceWithDiscount: Double? = null,
    val priceWithoutDiscount: Double? = null,
    val promotionLabel: String? = null,
    val dragonLabel: String? = null
) {
    /**
     * Holds a string resource id, not text, so the caller resolves it.
     */
    val outOfStockLabel: Int? = when {
        isOutOfStock -> R.string.pandakit_product_out_of_stock
        else -> null
    }

    /**
     * Is null when the item is out of stock or the price is null or 0.0, so a zero price never
     * shows as a label.
     */
    val discountPriceLabel: String? = getPriceLabel(isOutOfStock, priceWithDiscount)

    /**
     * Is kept only when it formats to different text than the discount label. For example, 100.0
     * and 100.0 give equal labels, so only the discount label shows.
     */
    val originalPriceLabel = getPriceLabel(isOutOfStock, priceWithoutDiscount)
        .takeIf { label ->
            label != null && (label != discountPriceLabel)
        }

    /**
     * Turns red only when a separate original price is shown, meaning the item is discounted.
     */
    val textColor: Color = when {
        originalPriceLabel.isNullOrEmpty() -> text1
        else -> textRed
    }

    val sizeLabel: String? = sizeVariant?.let { sizeVariant ->
        generateDisplaySize(sizeVariant, availableSizes)
    }

    /**
     * Is true when availableSizes is null or there is no size variant. Unlike generateDisplaySize,
     * a one-size variant is not treated as a special case here.
     */
    val sizeUnavailable: Boolean = !(availableSizes?.contains(sizeVariant?.size) ?: false)

    /**
     * Returns a copy of this [WishListItem] with updated size variant and prices from the given [variant].
     */
    fun withMerchantVariant(variant: MerchantSizeVariant): WishListItem {
        // copy changes only the size and the two prices; every other field, including stock state,
        // keeps its value.
        return copy(
            sizeVariant = variant.sizeVariant,
            priceWithDiscount = variant.priceInclTaxes,
            priceWithoutDiscount = variant.priceWithoutPromotion
        )
    }

    /** Factory methods and companion object helpers. */
    companion object {
        fun getPriceLabel(isOutOfStock: Boolean, priceWithDiscount: Double? = null): String? {
            return if (isOutOfStock || priceWithDiscount == null || priceWithDiscount == 0.0) {
                null
            } else {
                // Formats with zero fraction digits, so cents are dropped from the label.
                formatter.formatToString(priceWithDiscount, FractionDigits.ZERO)
            }
        }

        /**
         * Out of stock means a stock quantity of exactly 0. A null stock quantity counts as in
         * stock. The one-left label goes into isOneLeftStock instead of productTag. The
         * undiscounted price is the price plus the discount, so 80 + 20 gives 100. With no
         * discount it falls back to the price, and it is null when price info is missing.
         */
        fun fromWishListItem(item: WishList.Item): WishListItem {
            // The one-left-stock label is not kept as product tag
            val productTag = ProductUtil
                .displayLabel(item.labels, item.stockQuantity?.let { listOf(it) })
                .takeIf {
                    it != null && it != localizedString(R.string.pandakit_one_left_stock)
                }

            val outOfStock = item.stockQuantity == 0
            return with(item) {
                WishListItem(
                    itemId = id,
                    productId = productId,
                    merchantId = merchantId,
                    brandName = brandName,
                    status = prioritizedLabels?.firstOrNull()?.name,
                    quantity = quantity,
                    stockQuantity = stockQuantity,
                    isOutOfStock = outOfStock,
                    isOnlineSelling = isAvailable ?: false,
                    productTag = productTag,
                    isOneLeftStock = ProductUtil.displayLabel(labels, stockQuantity?.let { listOf(it) }) == localizedString(R.string.pandakit_one_left_stock),
                    thumbnailUrl = images?.images?.firstOrNull()?.url.orEmpty(),
                    availableSizes = availableSizes,
                    promotions = promotions,
                    sizeVariant = SizeVariant.Factory.fromAttributes(attributes),
                    priceWithDiscount = price?.priceInclTaxes,
                    priceWithoutDiscount = price?.let { priceInfo ->
                        priceInfo.priceInclTaxes?.let { price ->
                            priceInfo.discountInclTaxes?.let { discount ->
                                price + discount
                            } ?: price
                        }
                    }
                )
            }
        }

        /**
         * Checks run in order: one-size comes first, then a size missing from availableSizes (or a
         * null list) gives the no-stock text using sizeDescription, and otherwise the plain size
         * text uses description.
         */
        fun generateDisplaySize(
            sizeVariant: SizeVariant,
            availableSizes: List<String>? = null
        ): String {
            return when {
                sizeVariant.isOneSize -> localizedString(R.string.pandakit_onesize_onProductcard)
                availableSizes?.contains(sizeVariant.size) != true -> localizedString(
                    R.string.pandakit_size_nostock_onProductcard,
                    sizeVariant.sizeDescription
                )
                else -> localizedString(R.string.pandakit_item_module_size, sizeVariant.description)
            }
        }
    }
}
