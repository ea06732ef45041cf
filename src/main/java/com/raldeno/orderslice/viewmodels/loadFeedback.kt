/*
 * Gets feedback for an order by delegating to the view model's fetchOrderFeedback, which may yield
 * null.
 */
package com.raldeno.orderslice.viewmodels

import com.raldeno.appservice.feedback.Feedback
import com.raldeno.appservice.order.Order

internal suspend fun OrderDetailViewModel.loadFeedback(order: Order): Feedback? {
    return fetchOrderFeedback(order)
}
