/*
 * Supplies order-list helpers as top-level declarations and extensions, so callers read them
 * straight off MemoryCache, Address and OrderListParameter.Type. Each list type maps both to a
 * status filter and to a localized title.
 */
package com.raldeno.orderslice.models

import com.raldeno.appkit.cache.MemoryCache
import com.raldeno.appkit.cache.MemoryCacheCollectionDelegate
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.address.Address
import com.raldeno.appservice.order.OrderType
import com.raldeno.orderslice.R
import com.raldeno.pandakit.navigations.OrderListParameter

const val ORDER_LIST_DEFAULT_SIZE = 20

private val currencyListDelegate = MemoryCacheCollectionDelegate<List<CurrencyCache>>()

/**
 * Reads and writes go through the single private currencyListDelegate above, so every MemoryCache
 * receiver shares that one delegate object.
 */
var MemoryCache.currencyList: List<CurrencyCache>? by currencyListDelegate

/**
 * Drops null and blank parts and joins the rest with the default ", " separator, so with no state
 * the result is country, city, addressLine1.
 */
val Address.address: String
    get() = listOf(
        country?.name,
        state?.name,
        city?.name,
        addressLine1,
    ).filterNot { it.isNullOrBlank() }.joinToString()

fun OrderListParameter.Type.getOrderType(): OrderType? =
    when (this) {
        // ALL is the only type without an OrderType and yields null.
        OrderListParameter.Type.ALL -> null
        OrderListParameter.Type.REVIEWING -> OrderType.REVIEWING
        OrderListParameter.Type.SHIPPING -> OrderType.SHIPPING
        OrderListParameter.Type.DELIVERED -> OrderType.DELIVERED
        OrderListParameter.Type.RETURN -> OrderType.RETURN
    }

fun OrderListParameter.Type.title(): String =
    when (this) {
        OrderListParameter.Type.ALL -> localizedString(R.string.order_order_list_status_all_title)
        OrderListParameter.Type.REVIEWING -> localizedString(R.string.order_order_list_status_reviewing_title)
        OrderListParameter.Type.SHIPPING -> localizedString(R.string.order_order_list_status_shipped_title)
        OrderListParameter.Type.DELIVERED -> localizedString(R.string.order_order_detail_status_delivery_delivered)
        OrderListParameter.Type.RETURN -> localizedString(R.string.order_order_list_status_return_title)
    }
