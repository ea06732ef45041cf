package com.raldeno.orderslice.viewmodels

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appservice.order.Order
import org.joda.time.DateTime

internal var KeyValueStore.popCommentOrders by KeyValueStoreDelegate<List<String>>()
internal var KeyValueStore.contestReturnConditions by KeyValueStoreDelegate<Map<String, DateTime>>()

private val Order.hasPreOrderItem: Boolean
    get() {
        // A null isPreOrder counts as false.
        return items?.find { item -> item.isPreOrder == true } != null
    }

/**
 * True when no item has a non-null status below ORDER_CANCELED, including null or empty items.
 */
private fun Order.isClosed(): Boolean {
    return items?.find { item ->
        val status = item.status
        status != null && status < Order.Item.Status.ORDER_CANCELED
    } == null
}
