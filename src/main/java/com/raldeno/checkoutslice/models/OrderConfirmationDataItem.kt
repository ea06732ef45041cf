/*
 * Models the rows of an order confirmation screen as one closed set of item types, so a list
 * renderer can switch over them exhaustively. Most types are plain holders, but OrderInfo,
 * ShippingOpt and ItemDelivery turn checkout order, merchant and shipping data into display-ready
 * rows and text. OrderInfo builds its rows once from an OrderInfoUiState, with the order details
 * first and the price breakdown after. ShippingOpt derives its delivery text lazily through
 * getters on every access, while ItemDelivery computes its text eagerly when it is constructed.
 * The DISCOUNT enum supplies the title and accessibility labels for the two kinds of discount row.
 */
package com.raldeno.checkoutslice.models

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.compose.ui.text.AnnotatedString
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.textRed
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.DatePattern
import com.raldeno.appservice.checkout.CheckoutOrder
import com.raldeno.appservice.checkout.DeliveryBundle
import com.raldeno.appservice.merchant.Merchant
import com.raldeno.appservice.shipping.ShippingOption
import com.raldeno.checkoutslice.CheckoutContentDescription
import com.raldeno.checkoutslice.R
import com.raldeno.checkoutslice.utils.maxEstimatedDeliveryDate
import com.raldeno.checkoutslice.utils.minEstimatedDeliveryDate
import com.raldeno.pandakit.uimodel.OrderInfoRowUiState
import com.raldeno.pandakit.uimodel.PidEntryModel
import com.raldeno.pandakit.uimodel.TextItem
import com.raldeno.pandakit.utils.CountryFlagUtil
import com.raldeno.pandakit.utils.annotated
import com.raldeno.pandakit.utils.contactInfo
import com.raldeno.pandakit.utils.detail
import com.raldeno.pandakit.utils.roundUpDaysSinceNow
import com.raldeno.pandakit.utils.localizedAnnotatedString
import com.raldeno.pandakit.utils.toPriceString
import org.joda.time.DateTime

/**
 * Each subclass is one kind of entry in the confirmation list; because the class is sealed, a when
 * over it must cover every subclass.
 */
sealed class OrderConfirmationDataItem {
    /**
     * Heading row; contentDescription is optional and defaults to null.
     */
    data class SectionHeader(
        val title: String,
        val contentDescription: String? = null
    ) : OrderConfirmationDataItem()

    /**
     * isToggleOn is a var, so it can be flipped in place, and because it is a constructor property
     * it takes part in equals and copy.
     */
    data class Summary(
        val showContinueBuy: Boolean = true,
        val orderCode: String,
        val shouldShowSubscriptionEntry: Boolean = false,
        var isToggleOn: Boolean = false
    ) : OrderConfirmationDataItem()

    /**
     * Not a data class, so equality is by identity rather than by uiState.
     */
    class OrderInfo(
        val uiState: OrderInfoUiState
    ) : OrderConfirmationDataItem() {
        /**
         * Computed once when the object is constructed, so later changes to anything uiState reads
         * are not reflected. Order rows come first and end with a divider, and the price rows
         * follow it.
         */
        val rows: List<OrderInfoRowUiState> = buildOrderRows() + buildPriceRows()

        /**
         * Always emits the order ID, payment method, creation date and a closing divider, plus two
         * receiver rows when a shipping address is present.
         */
        private fun buildOrderRows(): List<OrderInfoRowUiState> {
            return buildList {
                // Only the order ID value can be copied by the user (enableCopyValue).
                val order = uiState.checkoutOrder
                // Order ID
                add(
                    OrderInfoRowUiState(
                        titleItem = TextItem(
                            valueRes = R.string.checkout_order_confirm_header_order_id,
                            contentDescription = CheckoutContentDescription.TV_OCP_ORDER_ID_HEADER.value,
                        ),
                        valueItem = TextItem(
                            value = order.orderId.annotated,
                            contentDescription = CheckoutContentDescription.TV_OCP_ORDER_ID.value,
                        ),
                        enableCopyValue = true
                    )
                )

                // Without a shipping address both the receiver row and the address row are
                // omitted, not just left blank.
                order.shippingAddress?.let { address ->
                    // Receiver
                    add(
                        OrderInfoRowUiState(
                            titleItem = TextItem(
                                valueRes = R.string.checkout_order_confirm_header_address,
                                contentDescription = CheckoutContentDescription.TV_OCP_RECEIVER_HEADER.value,
                            ),
                            valueItem = TextItem(
                                value = address.contactInfo.annotated,
                                contentDescription = CheckoutContentDescription.TV_OCP_RECEIVER.value,
                            )
                        ),
                    )

                    // Receiver's Address
                    add(
                        OrderInfoRowUiState(
                            titleItem = TextItem(
                                valueRes = R.string.checkout_shippingAddress,
                                contentDescription = CheckoutContentDescription.TV_OCP_ADDRESS_HEADER.value,
                            ),
                            valueItem = TextItem(
                                value = address.detail.annotated,
                                contentDescription = CheckoutContentDescription.TV_OCP_ADDRESS.value,
                            )
                        )
                    )
                }

                // Payment method
                add(
                    OrderInfoRowUiState(
                        titleItem = TextItem(
                            valueRes = R.string.checkout_order_confirm_header_payment_method,
                            contentDescription = CheckoutContentDescription.TV_OCP_PAYMENT_HEADER.value,
                        ),
                        valueItem = TextItem(
                            value = uiState.selectedPaymentMethod.annotated,
                            contentDescription = CheckoutContentDescription.TV_OCP_PAYMENT.value,
                        )
                    )
                )

                // Date created
                add(
                    OrderInfoRowUiState(
                        titleItem = TextItem(
                            valueRes = R.string.checkout_ocp_order_create_date,
                            contentDescription = CheckoutContentDescription.TV_OCP_ORDER_DATE_HEADER.value,
                        ),
                        valueItem = TextItem(
                            value = DateTime.now()
                                .toString(DatePattern.ABBREVIATION_DATE_WITH_YEAR.pattern)
                                .annotated,
                            contentDescription = CheckoutContentDescription.TV_OCP_ORDER_DATE.value,
                        )
                    )
                )

                // The divider closes the order rows and separates them from the price rows
                // appended after it in rows.
                add(OrderInfoRowUiState(isDivider = true))
            }
        }

        /**
         * Always emits the original price, shipping fee and grand total rows; the sale, promo, tax
         * and credit rows appear only when their amount is positive.
         */
        private fun buildPriceRows(): List<OrderInfoRowUiState> {
            return buildList {
                // The title of the first row is a localized string formatted with the total item
                // quantity.
                val order = uiState.checkoutOrder
                add(
                    // Original Price
                    OrderInfoRowUiState(
                        titleItem = TextItem(
                            value = localizedString(
                                R.string.checkout_summary_item_number_total_price,
                                uiState.totalQuantity,
                            ).annotated,
                            contentDescription = CheckoutContentDescription.TV_OCP_ORIGINAL_LABEL.value,
                        ),
                        valueItem = TextItem(
                            value = uiState.originalTotalText.annotated,
                            style = LatinStyle.F15,
                            contentDescription = CheckoutContentDescription.TV_OCP_ORIGINAL.value,
                        )
                    )
                )

                // Prepare additional discount lines
                val discountLines = listOf(
                    order.items?.sumOf { item ->
                        (item.price?.discountInclTaxes ?: 0.0) * item.quantity
                    }?.takeIf { it > 0.0 }?.toPriceString() to DISCOUNT.MKD,
                    order.totalDiscount.takeIf { it > 0.0 }?.toPriceString() to DISCOUNT.PROMO,
                )

                // The list order fixes the display order, with the sale row before the promo row.
                // The MKD value is the sum of discountInclTaxes times quantity over the items: for
                // example 5.0 × 2 plus 3.0 × 1 gives 13.0 and produces a row. A null item list or
                // a sum of 0 yields a null value, and that row is skipped. PROMO uses
                // totalDiscount when it is above 0.
                discountLines.forEach { (value, type) ->
                    value?.let {
                        // Each amount is shown in red with a leading "- ", so it reads as a
                        // deduction.
                        add(
                            OrderInfoRowUiState(
                                titleItem = TextItem(
                                    valueRes = type.titleRes
                                ).apply {
                                    // The accessibility labels come from the DISCOUNT entry, so
                                    // the sale and promo rows are announced differently.
                                    contentDescription = type.titleContentDescription.value
                                },
                                valueItem = TextItem(
                                    value = "- $value".annotated,
                                    style = LatinStyle.F15,
                                    color = textRed
                                ).apply {
                                    // Set on the built value item in the same way as the title's
                                    // description.
                                    contentDescription = type.valueContentDescription.value
                                }
                            )
                        )
                    }
                }

                // Tax
                order.totalDomesticTaxes?.takeIf { it > 0.0 }?.let { value ->
                    add(
                        OrderInfoRowUiState(
                            titleItem = TextItem(
                                value = localizedAnnotatedString(R.string.pandakit_price_detail_tax_item)
                            ),
                            valueItem = TextItem(
                                value = AnnotatedString(value.toPriceString()),
                                style = LatinStyle.F15
                            )
                        )
                    )
                }

                // Shipping Fee
                add(
                    OrderInfoRowUiState(
                        titleItem = TextItem(
                            valueRes = R.string.checkout_order_confirm_shipping_fee,
                            contentDescription = CheckoutContentDescription.TV_OCP_SHIPPING_FEE_LABEL.value,
                        ),
                        valueItem = TextItem(
                            value = uiState.shippingFeeText.annotated,
                            style = LatinStyle.F15,
                            contentDescription = CheckoutContentDescription.TV_OCP_SHIPPING_FEE.value,
                        )
                    )
                )

                // Credit (only show when > 0)
                uiState.creditApplied.takeIf { it > 0.0 }?.toPriceString()?.let { creditValue ->
                    add(
                        OrderInfoRowUiState(
                            titleItem = TextItem(
                                valueRes = R.string.checkout_order_confirm_credit
                            ).apply {
                                contentDescription = CheckoutContentDescription.TV_OCP_CREDIT_LABEL.value
                            },
                            valueItem = TextItem(
                                value = "- $creditValue".annotated,
                                style = LatinStyle.F15,
                                color = textRed,
                                contentDescription = CheckoutContentDescription.TV_OCP_CREDIT.value
                            )
                        )
                    )
                }

                // Grand Total
                add(
                    OrderInfoRowUiState(
                        titleItem = TextItem(
                            valueRes = R.string.checkout_order_confirm_header_summary,
                            style = textStyle.M_Bold,
                            contentDescription = CheckoutContentDescription.TV_OCP_GRAND_TOTAL_LABEL.value,
                        ),
                        valueItem = TextItem(
                            value = uiState.amountDueText.annotated,
                            style = LatinStyle.M_Bold,
                            contentDescription = CheckoutContentDescription.TV_OCP_GRAND_TOTAL.value,
                        ),
                        tag = if (uiState.shouldShowTaxTip) {
                            // The customs-included tag appears only when shouldShowTaxTip is true,
                            // but tagContentDescription is passed in either case.
                            localizedString(R.string.checkout_price_summary_customs_included)
                        } else null,
                        tagContentDescription = CheckoutContentDescription.TV_OCP_TAX_LABEL.value
                    )
                )
            }
        }
    }

    /**
     * One merchant's shipping block. Every property below is a getter, so it is recomputed on each
     * access rather than stored.
     */
    data class ShippingOpt(
        val merchant: Merchant,
        val shippingOptions: List<ShippingOption>,
        val fulfillmentDate: DateTime? = null,
    ) : OrderConfirmationDataItem() {
        /**
         * Reads merchant.name on each access.
         */
        val merchantName
            get() = merchant.name

        /**
         * Null when the merchant has no address or country, or when the country id does not parse
         * as an Int. ItemDelivery handles the same case differently and falls back to 0.
         */
        val countryFlag
            get() = merchant.address?.country?.id?.toIntOrNull()?.let {
                CountryFlagUtil.getFlagDrawable(it)
            }

        /**
         * Picks the first option that lists this merchant's id and whose service id matches the
         * service on the merchant's shipping. If no option matches, the result is null and so are
         * both delivery dates.
         */
        val selectedOption: ShippingOption?
            get() = shippingOptions.firstOrNull {
                merchant.id in it.merchants && it.service.serviceId == merchant.shipping?.service?.serviceId
            }

        /**
         * Both bounds come from the service of the selected option, through extension properties.
         */
        val minDeliveryDate: String?
            get() = selectedOption?.service?.minEstimatedDeliveryDate

        val maxDeliveryDate: String?
            get() = selectedOption?.service?.maxEstimatedDeliveryDate

        /**
         * A fulfillment date, when present, takes precedence and produces the pre-order text. Only
         * without one are the estimated min and max dates used.
         */
        val deliveryDateText: String?
            get() = fulfillmentDate?.let {
                localizedString(
                    R.string.checkout_preorder_ocp_fulfillment_date,
                    it.toString(DatePattern.NATURAL_DATE.pattern)
                )
            }
                ?: run {
                    // If either bound is missing, the text is null. Equal bounds use the
                    // single-date template; otherwise both are shown as a range.
                    val min = minDeliveryDate
                    val max = maxDeliveryDate

                    when {
                        min == null || max == null -> null

                        // If min and max are the same
                        min == max ->
                            localizedString(
                                R.string.checkout_order_confirmation_template_date_b,
                                min
                            )

                        // If differ, show with a range
                        else ->
                            localizedString(
                                R.string.checkout_order_confirmation_template_range,
                                min,
                                max
                            )
                    }
                }

        /**
         * Joins the merchant name and the country name with ", " and drops whichever is null:
         * "Shop" and "Italy" give "Shop, Italy", and a missing country gives just "Shop".
         */
        fun buildLocationText(): String {
            return listOf(merchant.name, merchant.address?.country?.name)
                .filterNotNull()
                .joinToString(", ")
        }

        /**
         * Builds a header line and, when delivery text exists, a second line, then bolds the
         * location text and the delivery dates inside the result.
         */
        fun buildHighlightedDescription(): SpannableString {
            val OrderHeader = localizedString(
                R.string.checkout_order_confirm_boutique_title_special,
                buildLocationText()
            )
            // Read once here, because each access to the getter recomputes the text.
            val deliveryInfo = deliveryDateText
            // listOfNotNull drops the delivery line when there is no date, so no trailing newline
            // is left.
            val fullText = listOfNotNull(OrderHeader, deliveryInfo).joinToString("\n")
            val spannable = SpannableString(fullText)

            // The set removes duplicates when min equals max, so the same range is not bolded
            // twice. Only the first occurrence of each string is bolded.
            setOf(buildLocationText(), minDeliveryDate, maxDeliveryDate).filterNotNull().forEach { highlight ->
                val start = fullText.indexOf(highlight)
                // When the fulfillment-date text replaced the estimate, the min and max strings
                // may not appear in it; indexOf then returns -1 and no span is set.
                if (start >= 0) {
                    // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge of a span does
                    // not become bold.
                    spannable.setSpan(
                        StyleSpan(Typeface.BOLD),
                        start,
                        start + highlight.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }

            return spannable
        }
    }

    /**
     * A plain class with identity equality; cover is mutable.
     */
    class ContactUs(
        var cover: String,
        val orderId: String,
        val orderDate: String,
        val productCount: Int,
        val totalPrice: String
    ) : OrderConfirmationDataItem()

    /**
     * The model is a var and can be replaced on an existing item.
     */
    data class PidEntry(
        var model: PidEntryModel
    ) : OrderConfirmationDataItem()

    /**
     * Only item and isDividerVisible take part in equals and copy; uiState is declared in the body
     * and is excluded.
     */
    data class Product(val item: CheckoutOrder.Item, var isDividerVisible: Boolean = true) : OrderConfirmationDataItem() {
        /**
         * Built once from item at construction.
         */
        val uiState: DataItem.ProductUiState = DataItem.ProductUiState(item)
    }

    /**
     * Holds a MutableList, so its contents can change after construction without a new item being
     * created.
     */
    data class ShoppingRebate(
        val items: MutableList<ShoppingRebateItem>,
        val hasPaddingTop: Boolean,
    ) : OrderConfirmationDataItem()

    /**
     * Unlike ShippingOpt, every derived value below is computed once at construction.
     */
    data class ItemDelivery(
        val itemId: String,
        val merchant: Merchant,
        val itemsDeliveryOption: DeliveryBundle.ItemsDeliveryOption?,
        val fulfillmentDate: DateTime? = null,
        val isFCItem: Boolean,
    ) : OrderConfirmationDataItem() {
        /**
         * Combines the merchant id and the item id with a hyphen; for example, "m1" and "42" give
         * "m1-42".
         */
        val itemLabel = "${merchant.id ?: ""}-$itemId"
        /**
         * A missing or non-numeric country id falls back to 0 before the flag lookup.
         */
        val countryCode = merchant.address?.country?.id?.toIntOrNull() ?: 0
        val flag: Drawable? = CountryFlagUtil.getFlagDrawable(countryCode)
        /**
         * Null when the merchant has no country name, and then it is dropped from the summary.
         */
        val shipFromText: String? =
            merchant.address?.country?.name?.let {
                localizedString(
                    R.string.checkout_item_module_shipping_from_country,
                    it
                )
            }
        /**
         * A fulfillment date overrides the delivery window, as in ShippingOpt.deliveryDateText.
         */
        val deliveryEstimateText: String? = fulfillmentDate?.let {
            localizedString(
                R.string.checkout_preorder_ocp_fulfillment_date,
                it.toString(DatePattern.NATURAL_DATE.pattern)
            )
        } ?: run {
            // The window bounds are turned into day counts and compared: 3 and 5 give the range
            // text, 3 and 3 give the single-day text, and a reversed window such as 5 and 3 gives
            // null.
            val min = itemsDeliveryOption?.deliveryWindow?.min?.roundUpDaysSinceNow
            val max = itemsDeliveryOption?.deliveryWindow?.max?.roundUpDaysSinceNow
            when {
                min == null || max == null -> null
                min == max -> localizedString(R.string.checkout_shipping_method_page_edd_same_day, min)
                min < max -> localizedString(R.string.checkout_shipping_method_page_edd, min, max)
                else -> null
            }
        }
        /**
         * Set only for FC items; for all other items it is null and is dropped from the summary.
         */
        val vipHintText =
            if (isFCItem) localizedString(R.string.checkout_item_module_shipping_vip_app_exclusive_hint) else null

        // FC items show the VIP hint instead of the delivery estimate
        val summary: CharSequence = listOfNotNull(
            shipFromText,
            if (!isFCItem) deliveryEstimateText else null,
            vipHintText,
        ).joinToString()
            .boldDateTitle(deliveryBoldDate = itemsDeliveryOption.deliveryBoldDate)
    }

    class ServiceInfo(
        val iconResId: Int,
        val description: String,
        val contentDescription: String?
    ): OrderConfirmationDataItem()

    /**
     * Links each discount row type to its title string and the accessibility labels for its title
     * and value. MKD is the item-level sale total; PROMO is the order's totalDiscount.
     */
    enum class DISCOUNT(
        val titleRes: Int,
        val titleContentDescription: CheckoutContentDescription,
        val valueContentDescription: CheckoutContentDescription
    ) {
        /**
         * Declaration order does not affect display; the row order comes from the discountLines
         * list in buildPriceRows.
         */
        MKD(
            titleRes = R.string.pandakit_summary_item_sale,
            titleContentDescription = CheckoutContentDescription.TV_OCP_SALE_LABEL,
            valueContentDescription = CheckoutContentDescription.TV_OCP_SALE
        ),
        PROMO(
            titleRes = R.string.pandakit_summary_item_promotion_coupon,
            titleContentDescription = CheckoutContentDescription.TV_OCP_PROMO_LABEL,
            valueContentDescription = CheckoutContentDescription.TV_OCP_PROMO
        )
    }
}
