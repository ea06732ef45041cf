/*
 * Fetches a single return again from the order repository, using the id of the one passed in.
 */
package com.raldeno.orderslice.viewmodels

import com.raldeno.appservice.order.OrderReturn

internal suspend fun OrderDetailViewModel.loadReturn(orderReturn: OrderReturn): OrderReturn {
    return orderRepository.fetchReturn(orderReturn.id)
}
