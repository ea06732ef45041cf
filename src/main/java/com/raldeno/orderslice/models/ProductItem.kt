/*
 * Turns an order summary item and a shipping address into a flat row model for display, deriving
 * the tracking text, icon, icon visibility and flags from the item's status. fromOrderItem is the
 * entry point: it calls getTrackingStatus for the label and trackingIconFor for both the icon and
 * its visibility, so the icon is shown exactly when that lookup returns a drawable. Return status
 * text is set only for returning, refund or returned items.
 */
package com.raldeno.orderslice.models

import android.graphics.drawable.Drawable
import android.view.View
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.DatePattern
import com.raldeno.appservice.order.Order
import com.raldeno.appservice.order.OrderSummary
import com.raldeno.orderslice.R

data class ProductItem(
    val itemId: String,
    val imageUrl: String?,
    val brandName: String?,
    val productName: String?,
    val orderTrackingStatus: String?,
    val orderTrackingIcon: Drawable?,
    val trackingLabelVisibility: Int,
    val shippingAddress: String,
    val trackingNumber: String?,
    val returnStatus: String?,
    val orderStatus: Order.Status?,
    val goTracking: Boolean,
    val isPreOrder: Boolean,
) {
    companion object {
        fun fromOrderItem(item: OrderSummary.Item, address: String): ProductItem {
            val itemId = item.id
            // Picks the image whose order equals 1, not simply the first one in the list; this is
            // null when no image has that order.
            val imageUrl = item.images?.firstOrNull { it.order == 1 }?.url
            val brandName = item.brandName
            val productName = item.productShortName
            // Several tracking codes become one comma-separated string; this is null when the item
            // has no shipping service or no codes.
            val trackingNumber = item.shippingService?.trackingCodes?.joinToString(",")
            val returnStatus = if (item.status in listOf(
                    OrderSummary.Status.ORDER_RETURNING,
                    OrderSummary.Status.ORDER_REFUND,
                    OrderSummary.Status.ORDER_RETURNED
                )
            ) item.statusName else null
            val orderStatus = item.orderStatus
            val trackingStatus = getTrackingStatus(item)
            val trackIcon = item.status?.let {
                trackingIconFor(it)
            }
            // Calls trackingIconFor a second time; the result is GONE whenever the status is null
            // or maps to no icon.
            val iconVisible =
                if (item.status?.let { trackingIconFor(it) } == null) View.GONE else View.VISIBLE
            // True for any status outside these four, including a null status.
            val goTracking = item.status !in listOf(
                OrderSummary.Status.REVIEWING_ORDER,
                OrderSummary.Status.PROCESSING_ORDER,
                OrderSummary.Status.ORDER_SHIPPING,
                OrderSummary.Status.ORDER_DELIVERED
            )
            // A null pre-order flag counts as not pre-order.
            val isPreOrder = item.isPreOrder ?: false
            return ProductItem(
                itemId,
                imageUrl,
                brandName,
                productName,
                trackingStatus,
                trackIcon,
                iconVisible,
                address,
                trackingNumber,
                returnStatus,
                orderStatus,
                goTracking,
                isPreOrder
            )
        }

        /**
         * Statuses without a branch, such as the returning and refund states, get no icon.
         */
        fun trackingIconFor(status: OrderSummary.Status): Drawable? = when (status) {
            OrderSummary.Status.REVIEWING_ORDER, OrderSummary.Status.PROCESSING_ORDER -> drawable(
                R.drawable.ic_order_tracking_time
            )
            OrderSummary.Status.ORDER_SHIPPING, OrderSummary.Status.ORDER_COLLECTED -> drawable(
                R.drawable.ic_order_tracking_box_progress
            )
            OrderSummary.Status.IN_CUSTOMS_CLEARANCE -> drawable(
                R.drawable.ic_order_tracking_clipboard
            )
            OrderSummary.Status.DE_CUSTOMS_CLEARANCE -> drawable(
                R.drawable.ic_order_tracking_clipboard_tick
            )
            OrderSummary.Status.ORDER_IN_TRANSIT -> drawable(R.drawable.ic_order_tracking_transfer)
            OrderSummary.Status.ARRIVE_WARE_HOUSE -> drawable(R.drawable.ic_order_tracking_arrive)
            OrderSummary.Status.ORDER_DISPATCHING -> drawable(R.drawable.ic_order_tracking_delivery)
            OrderSummary.Status.ORDER_RECEIVED, OrderSummary.Status.ORDER_DELIVERED -> drawable(R.drawable.ic_order_tracking_confirm)
            else -> null
        }

        fun getTrackingStatus(item: OrderSummary.Item): String? {
            // Only pre-order items that are still reviewing or processing get the pre-order title
            // with the expected fulfillment date appended. A missing date appends nothing, and
            // every other case uses the item's own status name.
            return if (item.isPreOrder == true && item.status in listOf(
                    OrderSummary.Status.PROCESSING_ORDER,
                    OrderSummary.Status.REVIEWING_ORDER
                )
            )
                localizedString(R.string.order_order_list_status_preorder_title)
                    .plus(item.expectedFulfillmentDate?.toString(DatePattern.NATURAL_DATE.pattern).orEmpty())
            else item.statusName
        }
    }
}
