/*
 * Turns an Order into the header model for the order detail screen. fromOrder first works out the
 * price figures: the original total summed from the items, the sale amount, the promotion, tax,
 * shipping, credit and grand total. It then turns each figure, and each order fact such as the
 * code, receiver, address, quantity, cancelled count and date, into a labelled row. Rows are
 * appended to one list in the order they are shown, a Toggle entry ends the list, and the caller's
 * headerExpandState is stored unchanged with them. Prices are only formatted when a locale is
 * given; without one they become empty text or their optional rows are dropped.
 */
package com.raldeno.orderslice.models

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.AnnotatedString
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textRed
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.DatePattern
import com.raldeno.appservice.order.Order
import com.raldeno.orderslice.OrderContentDescription
import com.raldeno.orderslice.R
import com.raldeno.pandakit.uimodel.OrderInfoRowUiState
import com.raldeno.pandakit.uimodel.TextItem
import com.raldeno.pandakit.utils.annotated
import com.raldeno.pandakit.utils.contactInfo
import com.raldeno.pandakit.utils.detail
import com.raldeno.pandakit.utils.isAllTaxIncluded
import com.raldeno.pandakit.utils.localizedAnnotatedString
import com.raldeno.pandakit.utils.toPriceString
import java.util.Locale

/**
 * The constructor is internal, so code outside this module gets instances through fromOrder. As a
 * data class, equality compares the expand state object and the whole row list as well as the
 * scalar fields.
 */
data class OrderDetailHeaderModel internal constructor(
    val orderId: String,
    val createDate: String?,
    val productCount: Int,
    val grandTotal: String,
    val headerExpandState: MutableState<Boolean>,
    val headerItems: List<OrderDetailHeaderItem>,
) : OrderDetailUIModel(type = OrderDetailModelType.HEADER) {

    companion object {
        /**
         * Builds every row in one pass and returns the model as the last expression of the run
         * block. The order of the items.add calls below is the display order, so moving a block
         * moves its row on screen.
         */
        fun fromOrder(
            order: Order,
            locale: Locale?,
            headerExpandState: MutableState<Boolean>,
        ): OrderDetailHeaderModel = run {
            // When order.items is null the list is null and the tax-included flag is false without
            // calling isAllTaxIncluded. Items whose price is null are dropped before the check.
            val priceInfoList = order.items?.map { it.price }
            val isAllTaxIncluded = priceInfoList != null && priceInfoList.filterNotNull().isAllTaxIncluded

            // A non-null label is shown as the tag on the grand total row further down.
            val isAllTaxIncludedLabel = when {
                isAllTaxIncluded -> localizedString(R.string.order_order_detail_price_inc_tax)
                else -> null
            }

            // Counts item lines with CANCELED status, not their quantities. For example, lines of
            // quantity 3 (cancelled) and 1 (active) give 1. A null item list gives 0, which hides
            // the cancelled row.
            val canceledItemQuantity = order.items?.count {
                it.orderItemStatus == Order.Item.ItemStatus.CANCELED
            } ?: 0

            // A null createdDate leaves date null, which drops the date row and sets createDate to
            // null in the model.
            val date = order.createdDate?.toString(DatePattern.ABBREVIATION_DATE_WITH_YEAR.pattern)

            // Without a locale the grand total is an empty string, both in its row and in the
            // grandTotal field.
            val grandTotalValue = locale?.let { order.grandTotal.toPriceString(it) } ?: ""

            // These accumulators are filled by the loop below. Each item adds its unit amount
            // times its quantity, and a null price counts as 0.0. For example, a discountInclTaxes
            // of 2.5 with quantity 4 adds 10.0 to priceWithDiscount.
            var priceWithoutPromotion = 0.0
            var priceWithDiscount = 0.0

            order.items?.map { item ->
                priceWithDiscount += (item.price?.discountInclTaxes ?: 0.0) * item.quantity
                priceWithoutPromotion += (item.price?.priceWithoutPromotion ?: 0.0) * item.quantity
            }

            // saleValue is null when items is null, when the summed discount is not above zero, or
            // when there is no locale. Any of these skips the sale row.
            val saleValue = order.items?.let {
                when {
                    priceWithDiscount > 0 -> locale?.let { priceWithDiscount.toPriceString(it) }
                    else -> null
                }
            }

            // The promotion row appears only for a positive total discount with a locale.
            val totalDiscountValue = when {
                order.totalDiscount > 0 -> locale?.let { order.totalDiscount.toPriceString(it) }
                else -> null
            }

            // The credit row appears only for a positive credit with a locale.
            val creditValue = when {
                order.credit > 0 -> locale?.let { order.credit.toPriceString(it) }
                else -> null
            }

            // This list collects the rows in display order and becomes headerItems unchanged.
            val items = mutableListOf<OrderDetailHeaderItem>()

            // The original-price row is always added, even with no items, in which case it shows
            // 0.0 formatted. Its value is empty text when locale is null.
            OrderInfoRowUiState(
                titleItem = TextItem(
                    valueRes = R.string.order_order_detail_total_price,
                    color = text2,
                    contentDescription = OrderContentDescription.TV_ORDER_ORIGINAL_LABEL.value,
                ),
                valueItem = TextItem(
                    value = locale?.let { (priceWithoutPromotion.toPriceString(it)).annotated }
                        ?: ("").annotated,
                    style = LatinStyle.F15,
                    contentDescription = OrderContentDescription.TV_ORDER_ORIGINAL.value,
                )
            ).also {
                items.add(Content(rowUiState = it))
            }

            // Builds the sale and promotion rows from one table. Each Triple holds the formatted
            // amount, the label resource, and a pair of content descriptions (label first, value
            // second). A null amount adds nothing, so the rows keep this order whenever they
            // appear.
            listOf(
                Triple(
                    saleValue,
                    R.string.pandakit_summary_item_sale,
                    Pair(
                        OrderContentDescription.TV_ORDER_SALE_LABEL,
                        OrderContentDescription.TV_ORDER_SALE,
                    ),
                ),
                Triple(
                    totalDiscountValue,
                    R.string.pandakit_summary_item_promotion_coupon,
                    Pair(
                        OrderContentDescription.TV_ORDER_PROMO_LABEL,
                        OrderContentDescription.TV_ORDER_PROMO,
                    ),
                ),
            ).map { (value, labelRes, contentDescription) ->
                value?.let {
                    // The amount is shown with a "- " prefix and in red, since it is a reduction.
                    OrderInfoRowUiState(
                        titleItem = TextItem(
                            valueRes = labelRes,
                            color = text2,
                            contentDescription = contentDescription.first.value,
                        ),
                        valueItem = TextItem(
                            value = ("- $it").annotated,
                            style = LatinStyle.F15,
                            color = textRed,
                            contentDescription = contentDescription.second.value,
                        )
                    ).also {
                        items.add(Content(rowUiState = it))
                    }
                }
            }

            // The tax row is added only for a positive domestic tax. Its amount is formatted by
            // toPriceString() with no locale argument, so it does not depend on the locale
            // parameter. It sets no content descriptions, and its title is resolved here instead
            // of through valueRes.
            if (order.totalDomesticTaxes > 0) {
                OrderInfoRowUiState(
                    titleItem = TextItem(
                        value = localizedAnnotatedString(R.string.pandakit_price_detail_tax_item),
                        color = text2,
                    ),
                    valueItem = TextItem(
                        value = AnnotatedString(
                            order.totalDomesticTaxes.toPriceString(),
                        ),
                        style = LatinStyle.F15,
                    )
                ).also {
                    items.add(Content(rowUiState = it))
                }
            }

            // The shipping fee row is always added, including when the fee is zero. Only its value
            // goes empty when there is no locale.
            OrderInfoRowUiState(
                titleItem = TextItem(
                    valueRes = R.string.order_order_detail_shipping_fee,
                    color = text2,
                    contentDescription = OrderContentDescription.TV_ORDER_SHIPPING_FEE_LABEL.value,
                ),
                valueItem = TextItem(
                    value = locale?.let {
                        order.totalShippingFee.toPriceString(
                            it,
                        ).annotated
                    } ?: ("").annotated,
                    style = LatinStyle.F15,
                    contentDescription = OrderContentDescription.TV_ORDER_SHIPPING_FEE.value,
                )
            ).also {
                items.add(Content(rowUiState = it))
            }

            // The credit row sits after shipping and, like sale and promotion, shows a red amount
            // with a "- " prefix.
            creditValue?.let {
                OrderInfoRowUiState(
                    titleItem = TextItem(
                        valueRes = R.string.order_order_detail_credit,
                        color = text2,
                        contentDescription = OrderContentDescription.TV_ORDER_CREDIT_LABEL.value,
                    ),
                    valueItem = TextItem(
                        value = ("- $it").annotated,
                        style = LatinStyle.F15,
                        color = textRed,
                        contentDescription = OrderContentDescription.TV_ORDER_CREDIT.value,
                    )
                ).also {
                    items.add(Content(rowUiState = it))
                }
            }

            // The grand total row is bold. It carries the tax-included tag when isAllTaxIncluded
            // held, and null otherwise.
            OrderInfoRowUiState(
                titleItem = TextItem(
                    valueRes = R.string.order_order_detail_total_price_new,
                    color = text2,
                    contentDescription = OrderContentDescription.TV_ORDER_TOTAL_PRICE_LABEL.value,
                ),
                valueItem = TextItem(
                    value = (grandTotalValue.orEmpty()).annotated,
                    style = LatinStyle.F15_Bold,
                    color = text1,
                    contentDescription = OrderContentDescription.TV_ORDER_TOTAL_PRICE.value,
                ),
                tag = isAllTaxIncludedLabel,
                tagContentDescription = OrderContentDescription.TV_ORDER_TAX.value,
            ).also {
                // This row is flagged alwaysShow, unlike the price rows above it.
                items.add(Content(rowUiState = it, alwaysShow = true))
            }

            // The divider row separates the price rows above from the order facts below.
            items.add(Content(rowUiState = OrderInfoRowUiState(isDivider = true)))

            // The order code row enables copying of its value and is flagged alwaysShow.
            OrderInfoRowUiState(
                titleItem = TextItem(
                    valueRes = R.string.order_order_detail_order_code,
                    color = text2,
                    contentDescription = OrderContentDescription.TV_ORDER_CODE_LABEL.value,
                ),
                valueItem = TextItem(
                    value = (order.id).annotated,
                    contentDescription = OrderContentDescription.TV_ORDER_CODE.value,
                ),
                enableCopyValue = true,
            ).also {
                items.add(Content(rowUiState = it, alwaysShow = true))
            }

            // The receiver and destination rows are both added or both skipped, depending on
            // whether shippingAddress is null.
            order.shippingAddress?.let {
                OrderInfoRowUiState(
                    titleItem = TextItem(
                        valueRes = R.string.order_order_tracking_information,
                        color = text2,
                        contentDescription = OrderContentDescription.TV_ORDER_RECEIVER_LABEL.value,
                    ),
                    valueItem = TextItem(
                        value = (it.contactInfo).annotated,
                        contentDescription = OrderContentDescription.TV_ORDER_RECEIVER.value,
                    )
                ).also {
                    items.add(Content(rowUiState = it))
                }

                OrderInfoRowUiState(
                    titleItem = TextItem(
                        valueRes = R.string.order_order_tracking_shipping_to,
                        color = text2,
                        contentDescription = OrderContentDescription.TV_ORDER_ADDRESS_LABEL.value,
                    ),
                    valueItem = TextItem(
                        value = (it.detail).annotated,
                        contentDescription = OrderContentDescription.TV_ORDER_ADDRESS.value,
                    )
                ).also {
                    items.add(Content(rowUiState = it))
                }
            }

            // The item number shows order.totalQuantity, the same value stored as productCount. It
            // is not the number of item lines.
            OrderInfoRowUiState(
                titleItem = TextItem(
                    valueRes = R.string.order_order_detail_item_number,
                    color = text2,
                    contentDescription = OrderContentDescription.TV_ORDER_PRODUCT_COUNT_LABEL.value,
                ),
                valueItem = TextItem(
                    value = (order.totalQuantity.toString()).annotated,
                    contentDescription = OrderContentDescription.TV_ORDER_PRODUCT_COUNT.value,
                )
            ).also {
                items.add(Content(rowUiState = it))
            }

            // Reuses the cancelled line count from above and shows the row only when at least one
            // line is cancelled.
            if (canceledItemQuantity > 0) {
                OrderInfoRowUiState(
                    titleItem = TextItem(
                        valueRes = R.string.order_order_detail_title_label_cancelled_items,
                        color = text2,
                        contentDescription = OrderContentDescription.TV_ORDER_CANCELED_LABEL.value,
                    ),
                    valueItem = TextItem(
                        value = (canceledItemQuantity.toString()).annotated,
                        contentDescription = OrderContentDescription.TV_ORDER_CANCELED.value,
                    )
                ).also {
                    items.add(Content(rowUiState = it))
                }
            }

            // The creation date row uses the pattern-formatted string, is flagged alwaysShow, and
            // is absent when the order has no creation date.
            date?.let {
                OrderInfoRowUiState(
                    titleItem = TextItem(
                        valueRes = R.string.order_order_detail_order_create_date,
                        color = text2,
                        contentDescription = OrderContentDescription.TV_ORDER_DATE_LABEL.value,
                    ),
                    valueItem = TextItem(
                        value = (it).annotated,
                        contentDescription = OrderContentDescription.TV_ORDER_DATE.value,
                    )
                ).also {
                    items.add(Content(rowUiState = it, alwaysShow = true))
                }
            }

            // Toggle is appended after every row, so it is always the last entry in headerItems.
            items.add(Toggle)

            // The model reuses the values already derived above (date, total quantity, formatted
            // grand total) so its fields match the text shown in the rows.
            OrderDetailHeaderModel(
                orderId = order.id,
                createDate = date,
                productCount = order.totalQuantity,
                grandTotal = grandTotalValue.orEmpty(),
                headerExpandState = headerExpandState,
                headerItems = items,
            )
        }
    }
}
