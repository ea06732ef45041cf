/*
 * Builds one order's fitting-feedback page from an order summary, formatting its creation date and
 * tagging each mapped item with the order id.
 */
package com.raldeno.orderslice.models

import com.raldeno.appkit.utils.DatePattern
import com.raldeno.appservice.order.OrderSummary

data class FittingFeedbackModel(
    val date: String?,
    val orderId: String,
    var isLastPage: Boolean,
    var items: List<FittingFeedbackItemModel>,
) {
    companion object {
        /**
         * Null items give an empty list, and a null createdDate gives a null date.
         */
        fun fromOrderSummary(orderSummary: OrderSummary, isLastPage: Boolean): FittingFeedbackModel {
            return FittingFeedbackModel(
                orderSummary.createdDate?.toString(DatePattern.NATURAL_DATE_WITH_YEAR.pattern),
                orderSummary.id,
                isLastPage,
                orderSummary.items?.map { FittingFeedbackItemModel.create(it, orderSummary.id) } ?: listOf()
            )
        }
    }
}
