/*
 * Fetches the order detail for the view model's orderId from the order repository.
 */
package com.raldeno.orderslice.viewmodels

import com.raldeno.appservice.order.Order

internal suspend fun OrderDetailViewModel.loadOrder(): Order {
    return orderRepository.fetchOrderDetail(orderId)
}
