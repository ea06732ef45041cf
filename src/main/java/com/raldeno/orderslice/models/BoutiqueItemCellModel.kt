/*
 * Turns one order item into a parcelable display model for a boutique order line. fromOrderItem
 * derives the amount paid, whether the original price is shown, the image, the size and the scale,
 * and formats prices with the given locale. The two ignored properties build label text from
 * localized strings when an instance is created. They are not written to the parcel, so they are
 * rebuilt when the model is restored.
 */
package com.raldeno.orderslice.models

import android.os.Parcelable
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.models.SizeVariant
import com.raldeno.appservice.order.Order
import com.raldeno.appservice.product.Product
import com.raldeno.orderslice.R
import com.raldeno.pandakit.utils.toPriceString
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.util.Locale

@Parcelize
data class BoutiqueItemCellModel(
    val id: String,
    val productId: String?,
    val imageUrl: String?,
    val brandName: String?,
    val productName: String?,
    val quantity: Int,
    val size: String?,
    val scaleDesc: String?,
    val finalPrice: String,
    val thumbnailDesc: String?,
    val isPreOrder: Boolean = false,
    val isOriginalPriceVisible: Boolean,
    val originalPrice: String? = null,
    val merchantId: String? = null
) : Parcelable {

    /**
     * Empty size or scale leave extra spaces in the text; for example, a null scale gives the
     * label, the size and a trailing space.
     */
    @IgnoredOnParcel
    val sizeAndScale = "${localizedString(R.string.order_order_detail_title_label_size)} ${size.orEmpty()} ${scaleDesc.orEmpty()}"

    @IgnoredOnParcel
    val quantityDesc = "${localizedString(R.string.order_order_detail_title_label_quantity)} $quantity"

    companion object {
        internal fun fromOrderItem(item: Order.Item, locale: Locale?): BoutiqueItemCellModel {
            // Only the first promotion offer counts and a missing discount adds zero, so discounts
            // 5.0 and null sum to 5.0.
            val offers = item.promotionOffer?.firstOrNull()?.valueOffers?.sumOf { it.discount ?: 0.0 } ?: 0.0
            val discountPrice = item.price?.discountInclTaxes ?: 0.0
            // A discount of 0.0 with offers of 5.0 still shows the original price.
            val priceVisible = discountPrice + offers > 0.0
            // Only the offers are subtracted here, not discountInclTaxes: price 100.0 with offers
            // 5.0 gives 95.0.
            val amountPaid = (item.price?.priceInclTaxes ?: 0.0) - offers
            // Only an image whose order is 1 is used; otherwise imgUrl is null.
            val imgUrl = item.images?.firstOrNull { img -> img.order == 1 }?.url
            val size = item.attributes?.firstOrNull { attr -> attr.type == Product.Variant.Attribute.Type.SIZE_DESCRIPTION }?.value
            // One-size variants show no scale description
            val scale = SizeVariant.fromAttributes(item.attributes)?.takeUnless { variant -> variant.isOneSize }?.scaleDescription
            val priceWithoutPromotion = item.price?.priceWithoutPromotion ?: 0.0
            return BoutiqueItemCellModel(
                item.id,
                item.productId,
                imgUrl,
                item.brandName,
                item.productName,
                item.quantity,
                size,
                scale,
                locale?.let { amountPaid.toPriceString(it) }.orEmpty(),
                item.status?.thumbnailDesc,
                item.isPreOrder ?: false,
                priceVisible,
                locale?.let { priceWithoutPromotion.toPriceString(it) },
                item.merchantId
            )
        }
    }
}
