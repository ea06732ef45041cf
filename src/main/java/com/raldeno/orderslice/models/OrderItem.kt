/*
 * Builds the order-list row model from an OrderSummary, deriving a customs price tag, a
 * locale-formatted total and one ProductItem per summary item. priceVisibility is the only var, so
 * it can be changed after construction.
 */
package com.raldeno.orderslice.models

import android.view.View
import com.raldeno.appkit.cache.MemoryCache
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.DatePattern
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appkit.utils.numberFormat
import com.raldeno.appkit.utils.formatToString
import com.raldeno.appservice.order.OrderSummary
import com.raldeno.orderslice.R
import com.raldeno.pandakit.utils.isAllTaxIncluded

data class OrderItem(
    val createDate: String?,
    val orderId: String,
    val products: MutableList<ProductItem>,
    val productCount: Int,
    val totalPrice: String,
    val priceTag: String? = null,
    var priceVisibility: Int = View.VISIBLE,
    val notice: String?
) {
    companion object {
        /**
         *  Take [OrderSummary] as a parameter to create a [OrderItem] model.
         *  @param orderSummary [OrderSummary]
         *  @return [OrderItem]
         */
        fun fromOrderSummary(orderSummary: OrderSummary): OrderItem {
            // The tag appears only when the items list exists and its non-null prices satisfy
            // isAllTaxIncluded; otherwise it is null.
            val priceTag = orderSummary.items?.map { it.price }?.takeIf { it.filterNotNull().isAllTaxIncluded }?.let {
                localizedString(R.string.order_order_list_order_customs)
            }
            val address = orderSummary.shippingAddress?.address ?: ""
            val currencyList = MemoryCache.currencyList
            // Looks up the cached currency whose ISO code equals the order's currency; without a
            // cache or a match, the total is an empty string.
            val cultureCode = currencyList?.firstOrNull {
                it.currency.isoCode == orderSummary.currency
            }?.currency?.cultureCode
            val createDate = orderSummary.createdDate?.toString(DatePattern.NATURAL_DATE_WITH_YEAR.pattern)
            return OrderItem(
                createDate,
                orderSummary.id,
                mutableListOf<ProductItem>().apply {
                    // Each product gets the same shipping address, or an empty string when the
                    // order has none.
                    addAll(orderSummary.items?.map { ProductItem.fromOrderItem(it, address) } ?: emptyList())
                },
                orderSummary.totalQuantity,
                cultureCode?.let { LocaleUtil.fromCultureCode(it) }?.numberFormat()?.formatToString(orderSummary.grandTotal ?: 0) ?: "",
                priceTag,
                notice = orderSummary.shippingAddress?.notice
            )
        }
    }
}
