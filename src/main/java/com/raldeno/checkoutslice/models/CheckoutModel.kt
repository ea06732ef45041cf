/*
 * Builds checkout display values from service models: a bolded delivery-date title, tax and
 * free-shipping lookups, per-item price fallbacks and the amount summary state.
 * getAmountContentUiState maps each order item through the item price extensions into product
 * rows. It passes the bottom rows to buildBottomItems, which applies the credit balance to the
 * grand total. Missing prices, attributes and windows fall back to 0.0 or null instead of failing.
 */
package com.raldeno.checkoutslice.models

import androidx.compose.ui.text.AnnotatedString
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.boldSpan
import com.raldeno.appservice.checkout.CheckoutOrder
import com.raldeno.appservice.checkout.DeliveryBundle
import com.raldeno.appservice.jurisdiction.CountryProperty
import com.raldeno.appservice.jurisdiction.CountryProperty.Attribute.Type.COUNTRY
import com.raldeno.checkoutslice.R
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.uimodel.AmountContentUiState
import com.raldeno.pandakit.uimodel.DetailItem
import com.raldeno.pandakit.uimodel.ProductItem
import com.raldeno.pandakit.uimodel.TextItem
import com.raldeno.pandakit.uimodel.cutPriceTextItem
import com.raldeno.pandakit.uimodel.extraSmallImage
import com.raldeno.pandakit.utils.roundUpDaysSinceNow
import com.raldeno.pandakit.utils.isAllTaxIncluded
import com.raldeno.pandakit.utils.localizedAnnotatedString
import com.raldeno.pandakit.utils.toPriceString
import kotlin.math.min

/**
 * Bolds only the first occurrence of deliveryBoldDate; when it is null or not found, the receiver
 * is returned unchanged. Example: "Arrives in 3-5 days" with "3-5 days" bolds indices 11 to 19.
 */
internal fun String.boldDateTitle(deliveryBoldDate: String?): CharSequence {
    return deliveryBoldDate?.let {
        if (this.contains(it)) {
            val startIndex = this.indexOf(it)
            this.boldSpan(
                start = startIndex,
                end = startIndex + it.length
            )
        } else {
            this
        }
    } ?: this
}

/**
 * Gives null unless both window ends are present, so a title passed through boldDateTitle then
 * stays unbolded.
 */
internal val DeliveryBundle.ItemsDeliveryOption?.deliveryBoldDate: String?
    get() {
        val minDeliveryDateDays = this?.deliveryWindow?.min?.roundUpDaysSinceNow
        val maxDeliveryDateDays = this?.deliveryWindow?.max?.roundUpDaysSinceNow

        return if (minDeliveryDateDays != null && maxDeliveryDateDays != null) {
            // Both ends rounding up to the same day count, for example 2 and 2, use the single-day
            // string; 2 and 4 use the range string.
            if (minDeliveryDateDays == maxDeliveryDateDays) {
                localizedString(R.string.checkout_shipping_method_page_edd_same_day_bold, minDeliveryDateDays)
            } else {
                localizedString(
                    R.string.checkout_shipping_method_page_edd_bold,
                    minDeliveryDateDays,
                    maxDeliveryDateDays)
            }
        } else {
            null
        }
    }

/**
 * False when the order, its items or the library's result is missing; items without a price are
 * left out of the check.
 */
internal fun CheckoutOrder?.isTaxTipVisible() = this?.items?.mapNotNull { it.price }?.isAllTaxIncluded == true

/**
 * A missing attribute or a value that does not parse as a number gives 0.0.
 */
internal val CountryProperty?.freeShippingThresholdPlatinum: Double
    get() = this?.findAttribute("FreeShippingThresholdPlatinum", COUNTRY)?.value?.toDoubleOrNull() ?: 0.0

internal val CheckoutOrder.Item.image: String
    get() = images.extraSmallImage

internal val CheckoutOrder.Item.originPrice: Double
    get() = price?.priceWithoutPromotion ?: 0.0

internal val CheckoutOrder.Item.mkdPrice: Double
    get() = price?.discountInclTaxes ?: 0.0

/**
 * This is the per-unit promotion discount; items without promotionDetail count as 0.0.
 */
internal val CheckoutOrder.Item.discountPrice: Double
    get() = promotionDetail?.totalDiscountValuePerUnit ?: 0.0

/**
 * Returns null when the order or its item list is null. A null credit balance is treated as 0.0,
 * and the tax tip is only set when footerSummary reports hasTaxTip.
 */
internal fun getAmountContentUiState(
    checkoutOrder: CheckoutOrder?,
    footerSummary: SummaryFooterModel? = null,
    creditBalanceValue: Double? = null
) = checkoutOrder?.items?.let { itemList ->
    AmountContentUiState(
        productItems = itemList.map { item ->
            with(item) {
                ProductItem(
                    image = image,
                    quantity = quantity,
                    originPrice = originPrice,
                    mkdPrice = mkdPrice,
                    discountPrice = discountPrice
                )
            }
        },
        promotionTip = R.string.checkout_summary_item_promotion_coupon,
        totalPromotion = checkoutOrder.totalDiscount,
        bottomItems = checkoutOrder.buildBottomItems(creditBalanceValue ?: 0.0),
        totalDefaultCurrencyValue = footerSummary?.buildExchangeEstimation()?.let { AnnotatedString(it.toString()) },
        taxTip = if (footerSummary?.hasTaxTip == true)
            localizedString(R.string.checkout_bag_promo_offer_detail_tax_included)
        else {
            null
        }
    )
}

/**
 * Rows come out in the order tax, shipping fee, credit, grand total. listOfNotNull drops the tax
 * row unless taxes exceed 0.0, and the credit row unless applied credit exceeds 0.0.
 */
private fun CheckoutOrder.buildBottomItems(creditBalanceValue: Double): List<DetailItem> {
    // The shown total is floored at 0.0: a total of 50.0 with credit 60.0 shows 0.0, and with
    // credit 20.0 shows 30.0. This local shadows the property, so this.grandTotal below still
    // reads the order's own total.
    val grandTotal = if (creditBalanceValue >= this.grandTotal) {
        0.0
    } else {
        this.grandTotal - creditBalanceValue
    }
    return listOfNotNull(
        totalDomesticTaxes?.takeIf { it > 0.0 }?.let {
            DetailItem(
                title = TextItem(value = R.string.pandakit_price_detail_tax_item.localizedAnnotatedString()),
                subtitle = TextItem(value = AnnotatedString(
                    text = it.toPriceString()),
                    style = LatinStyle.F15)
            )
        },
        DetailItem(
            title = TextItem(
                value = R.string.checkout_price_summary_shipping_fee.localizedAnnotatedString()).apply {
                // Content descriptions tag each label and value so automation can look them up.
                contentDescription = PandaKitContentDescription.TV_PRICE_DETAIL_SHIPPING_FEE_LABEL.value
            },
            subtitle = TextItem(
                value = AnnotatedString(this.totalShippingFee.toPriceString()),
                style = LatinStyle.F15).apply {
                contentDescription = PandaKitContentDescription.TV_PRICE_DETAIL_SHIPPING_FEE.value
            }
        ),
        min(creditBalanceValue, this.grandTotal).takeIf { it > 0.0 }?.let {
            DetailItem(
                title = TextItem(
                    value = R.string.checkout_price_summary_credit.localizedAnnotatedString()).apply {
                    contentDescription = PandaKitContentDescription.TV_PRICE_DETAIL_CREDIT_LABEL.value
                },
                subtitle = it.cutPriceTextItem.apply {
                    contentDescription = PandaKitContentDescription.TV_PRICE_DETAIL_CREDIT.value
                }
            )
        },
        DetailItem(
            title = TextItem(
                value = R.string.checkout_bag_discount_detail_item3_title.localizedAnnotatedString(),
                style = textStyle.M_Bold).apply {
                contentDescription = PandaKitContentDescription.TV_PRICE_DETAIL_GRANT_TOTAL_LABEL.value
            },
            subtitle = TextItem(
                value = AnnotatedString(grandTotal.toPriceString()),
                style = LatinStyle.M_Bold).apply {
                contentDescription = PandaKitContentDescription.TV_PRICE_DETAIL_GRANT_TOTAL.value
            }
        )
    )
}
