/*
 * Fetches the list of returns for the view model's orderId from the order repository.
 */
package com.raldeno.orderslice.viewmodels

import com.raldeno.appservice.order.OrderReturn

internal suspend fun OrderDetailViewModel.loadReturns(): List<OrderReturn> {
    return orderRepository.fetchOrderReturns(orderId)
}
