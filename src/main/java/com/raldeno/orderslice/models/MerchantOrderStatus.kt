package com.raldeno.orderslice.models

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.raldeno.appservice.order.Order
import com.raldeno.appservice.order.OrderReturn
import com.raldeno.orderslice.R

/**
 * The step of a merchant order shown in its progress bar and status row. The level orders the
 * steps: delivery steps below RETURN_REQUEST, return steps from it up to RETURN_REFUNDED; above
 * RETURN_REFUNDED no progress bar is shown.
 */
enum class MerchantOrderStatus(
    val level: Int,
    @StringRes val labelRes: Int?,
    @DrawableRes val iconRes: Int?,
) {
    REVIEWING(0, R.string.order_merchant_order_status_reviewing, R.drawable.ic_order_tracking_clipboard),
    PREPARING_ORDER(1, R.string.order_merchant_order_status_preparing, R.drawable.ic_order_tracking_box_progress),
    SHIPPED_TO_PARTNER(2, R.string.order_merchant_order_status_shipped_to_partner, R.drawable.ic_order_tracking_transfer),
    SHIPPED(2, R.string.order_merchant_order_status_shipped, R.drawable.ic_order_tracking_delivery),
    READY_TO_COLLECT(3, R.string.order_merchant_order_status_ready_to_collect, R.drawable.ic_order_tracking_arrive),
    ORDER_COLLECTED(4, R.string.order_merchant_order_status_collected, R.drawable.ic_order_tracking_confirm),
    DELIVERED(4, R.string.order_merchant_order_status_delivered, R.drawable.ic_order_tracking_confirm),
    RETURN_REQUEST(10, R.string.order_merchant_order_status_return_requested, R.drawable.ic_order_tracking_clipboard_tick),
    RETURN_COURIER_PICK_UP(10, R.string.order_merchant_order_status_return_pick_up, R.drawable.ic_order_tracking_time),
    RETURN_IN_STORE(11, R.string.order_merchant_order_status_return_in_store, R.drawable.ic_order_tracking_arrive),
    RETURN_RETURNING(12, R.string.order_merchant_order_status_returning, R.drawable.ic_order_tracking_transfer),
    RETURN_ARRIVED(13, R.string.order_merchant_order_status_return_arrived, R.drawable.ic_order_tracking_arrive),
    RETURN_PROCESSING(14, R.string.order_merchant_order_status_return_processing, R.drawable.ic_order_tracking_box_progress),
    RETURN_RETURNED(15, R.string.order_merchant_order_status_returned, R.drawable.ic_order_tracking_confirm),
    RETURN_REFUNDED(20, R.string.order_merchant_order_status_refunded, R.drawable.ic_order_tracking_confirm),
    CANCELLED(30, R.string.order_merchant_order_status_cancelled, null);

    companion object {
        /**
         * The step of a merchant order from its item status and, once a return is booked, the
         * return's own status.
         */
        fun of(status: Order.Item.Status?, orderReturn: OrderReturn?): MerchantOrderStatus = when (status) {
            Order.Item.Status.PROCESSING_ORDER -> PREPARING_ORDER
            Order.Item.Status.ORDER_SHIPPING -> SHIPPED
            Order.Item.Status.SHIPPED_TO_PARTNER -> SHIPPED_TO_PARTNER
            Order.Item.Status.CLICK_AND_COLLECT, Order.Item.Status.READY_TO_COLLECT -> READY_TO_COLLECT
            Order.Item.Status.ORDER_COLLECTED -> ORDER_COLLECTED
            Order.Item.Status.ORDER_DELIVERED, Order.Item.Status.ORDER_COMPLETED -> DELIVERED
            Order.Item.Status.RETURN_REQUESTED, Order.Item.Status.RETURN_RETURNING -> when (orderReturn?.returnStatus?.status) {
                OrderReturn.ReturnStatus.Status.BOOKED ->
                    if (orderReturn.type == OrderReturn.Type.COURIER_DROP_OFF || orderReturn.type == OrderReturn.Type.IN_STORE) RETURN_COURIER_PICK_UP
                    else RETURN_REQUEST
                OrderReturn.ReturnStatus.Status.AT_PARTNER_LOCATION ->
                    if (orderReturn.type == OrderReturn.Type.IN_STORE) RETURN_IN_STORE else RETURN_RETURNING
                OrderReturn.ReturnStatus.Status.IN_TRANSIT -> RETURN_RETURNING
                OrderReturn.ReturnStatus.Status.ARRIVED_AT_FINAL_LOCATION -> RETURN_ARRIVED
                OrderReturn.ReturnStatus.Status.PROCESSING -> RETURN_PROCESSING
                OrderReturn.ReturnStatus.Status.ACCEPTED, OrderReturn.ReturnStatus.Status.PARTIALLY_ACCEPTED -> RETURN_RETURNED
                else -> if (status == Order.Item.Status.RETURN_RETURNING) RETURN_RETURNING else RETURN_REQUEST
            }
            Order.Item.Status.ORDER_RETURNED -> RETURN_RETURNED
            Order.Item.Status.ORDER_REFUND -> RETURN_REFUNDED
            Order.Item.Status.ORDER_CANCELED, Order.Item.Status.OUT_OF_STOCK -> CANCELLED
            else -> REVIEWING
        }
    }
}
