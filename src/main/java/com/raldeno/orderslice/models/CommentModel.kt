/*
 * Holds the state for commenting on one order item: the order id, an optional view status, the
 * item's comments if any, and a brief of the item built from either a full order item or an order
 * summary item. The getters below read straight through to that brief, and the model is read and
 * written as JSON by the adapters that follow.
 */
package com.raldeno.orderslice.models

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appkit.navigator.Parameterized
import com.raldeno.appkit.utils.DatePattern
import com.raldeno.appservice.order.Order
import com.raldeno.appservice.order.OrderItemComments
import com.raldeno.appservice.order.OrderSummary
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommentModel(
    val orderId: String,
    val status: ViewStatus?,
    var comments: OrderItemComments?,
    val itemBrief: OrderItemBrief,
    val selectedIndex: Int? = null
) : Parameterized {

    val orderItemId get() = itemBrief.orderItemId
    val productId get() = itemBrief.productId
    val productName get() = itemBrief.productName
    val brandName get() = itemBrief.brandName
    val image get() = itemBrief.image
    /**
     * Null when there are no comments or no submit date; otherwise the submit date formatted with
     * the natural-date-with-year pattern.
     */
    val formattedDate: String?
        get() = comments?.submitDate?.toString(DatePattern.NATURAL_DATE_WITH_YEAR.pattern)

    @JsonClass(generateAdapter = true)
    data class OrderItemBrief(
        val image: String,
        val brandName: String,
        val productName: String,
        val orderItemId: String,
        val productId: String
    ) {
        companion object {
            /**
             * Image is the URL of the first image whose order is 1, so images ordered 2 then 1
             * yield the second URL, and no such image yields an empty string; missing names and
             * product id also become empty strings.
             */
            fun fromOrderItem(item: Order.Item) = OrderItemBrief(
                image = item.images?.firstOrNull { it.order == 1 }?.url ?: "",
                brandName = item.brandName ?: "",
                productName = item.productName ?: "",
                orderItemId = item.id,
                productId = item.productId ?: ""
            )

            fun fromOrderSummaryItem(item: OrderSummary.Item): OrderItemBrief =
                OrderItemBrief(
                    image = item.images?.firstOrNull { it.order == 1 }?.url ?: "",
                    brandName = item.brandName ?: "",
                    productName = item.productShortName ?: "",
                    orderItemId = item.id,
                    productId = item.productId
                )
        }
    }

    @FallbackNullEnum
    enum class ViewStatus {
        BRIEF,
        SUBMIT,
        SUCCESS,
        VIEW;
    }
}
