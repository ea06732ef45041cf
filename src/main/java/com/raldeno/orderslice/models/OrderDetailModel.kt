/*
 * Turns order and return data into display values for the order detail screen: the ordered
 * progress steps for a merchant status, accessibility descriptions for call-to-action buttons,
 * localized item status labels, and pickup schedule handling. Pickup schedules hold ISO date-time
 * strings. startDate and endDate parse them leniently to nullable DateTime values, and pickupDate
 * joins both into a two-line label. asUTCPickupSchedule rewrites both ends as UTC strings.
 */
package com.raldeno.orderslice.models

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.DateFormatSingleton
import com.raldeno.appkit.utils.DatePattern
import com.raldeno.appservice.order.Order
import com.raldeno.appservice.order.OrderReturn
import com.raldeno.orderslice.OrderContentDescription
import com.raldeno.orderslice.R
import com.raldeno.pandakit.utils.floorFormatLabel
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Builds the progress steps for a status. Levels above RETURN_REFUNDED match no branch and give
 * an empty list.
 */
fun generateMerchantOrderStatusList(
    status: MerchantOrderStatus,
    isClickAndCollect: Boolean,
    returnModel: OrderReturn?, isNewReturnStatus: Boolean
): List<MerchantOrderStatus> {
    return buildList {
        when {
            // Any status ordered before the return steps gets the forward shipping path: click and
            // collect gives five steps, home delivery four.
            status.level < MerchantOrderStatus.RETURN_REQUEST.level -> {
                add(MerchantOrderStatus.REVIEWING)
                add(MerchantOrderStatus.PREPARING_ORDER)
                if (isClickAndCollect) {
                    add(MerchantOrderStatus.SHIPPED_TO_PARTNER)
                    add(MerchantOrderStatus.READY_TO_COLLECT)
                    add(MerchantOrderStatus.ORDER_COLLECTED)
                } else {
                    add(MerchantOrderStatus.SHIPPED)
                    add(MerchantOrderStatus.DELIVERED)
                }
            }
            // With the new return flow, IN_STORE yields seven steps (pickup, in store, then the
            // five shared ones), COURIER_DROP_OFF six, and any other or null type six starting at
            // RETURN_REQUEST. The older flow always yields four.
            status.level <= MerchantOrderStatus.RETURN_REFUNDED.level -> {
                if (isNewReturnStatus) {
                    when (returnModel?.type) {
                        OrderReturn.Type.COURIER_DROP_OFF, OrderReturn.Type.IN_STORE -> {
                            add(MerchantOrderStatus.RETURN_COURIER_PICK_UP)
                            if (returnModel.type == OrderReturn.Type.IN_STORE) {
                                add(MerchantOrderStatus.RETURN_IN_STORE)
                            }
                        }
                        else -> add(MerchantOrderStatus.RETURN_REQUEST)
                    }
                    add(MerchantOrderStatus.RETURN_RETURNING)
                    add(MerchantOrderStatus.RETURN_ARRIVED)
                    add(MerchantOrderStatus.RETURN_PROCESSING)
                    add(MerchantOrderStatus.RETURN_RETURNED)
                    add(MerchantOrderStatus.RETURN_REFUNDED)
                } else {
                    add(MerchantOrderStatus.RETURN_REQUEST)
                    add(MerchantOrderStatus.RETURN_RETURNING)
                    add(MerchantOrderStatus.RETURN_RETURNED)
                    add(MerchantOrderStatus.RETURN_REFUNDED)
                }
            }
        }
    }
}

/**
 * The when has no else branch, so adding an OrderDetailCTA constant fails compilation until it
 * gets a description here.
 */
val OrderDetailCTA.contentDes: String
    get() = when (this) {
        OrderDetailCTA.COMMENT -> OrderContentDescription.BTN_VIEW_COMMENT.value
        OrderDetailCTA.RETURN_NPS -> OrderContentDescription.BTN_RETURN_NPS.value
        OrderDetailCTA.TRACKING -> OrderContentDescription.BTN_ORDER_TRACKING.value
        OrderDetailCTA.RETURN_TRACKING -> OrderContentDescription.BTN_ORDER_RETURN_TRACKING.value
        OrderDetailCTA.RETURN -> OrderContentDescription.BTN_RETURN.value
        OrderDetailCTA.RETURN_REFERENCE -> OrderContentDescription.BTN_PRINT_RETURN_PAPER.value
    }

/**
 * RETURN_REQUESTED and RETURN_RETURNING share the returning label; statuses without a branch give
 * null rather than an empty string.
 */
val Order.Item.Status.thumbnailDesc: String?
    get() {
        val locId = when (this) {
            Order.Item.Status.RETURN_REQUESTED, Order.Item.Status.RETURN_RETURNING -> R.string.order_order_detail_return_status_returning
            Order.Item.Status.ORDER_RETURNED -> R.string.order_order_detail_return_status_returned
            Order.Item.Status.ORDER_REFUND -> R.string.order_order_detail_return_status_refunded
            Order.Item.Status.OUT_OF_STOCK -> R.string.order_order_detail_item_sold_out
            else -> null
        }
        return locId?.localizedString()
    }

/**
 * Callable on a null receiver: a missing carrier compares unequal to SF and gives false.
 */
val Carrier?.isSF: Boolean get() = this == Carrier.SF

val OrderReturn.PickupSchedule?.startDate: DateTime?
    get() {
        var startDate: DateTime? = null
        // A null receiver, a null start or a string that throws while parsing all leave the result
        // null, because the exception is swallowed.
        this?.start?.apply {
            try {
                startDate = DateFormatSingleton.parseIsoDateTime(this)
            } catch (e: Exception) {
            }
        }
        return startDate
    }

val OrderReturn.PickupSchedule?.asUTCPickupSchedule: OrderReturn.PickupSchedule?
    get() {
        if (this != null && start != null && end != null) {
            // Both ends need at least 19 characters, the length of a seconds-precision date-time
            // without offset; shorter input returns null instead of throwing from substring.
            if (!listOf(start!!, end!!).all { it.length >= 19 }) return null
            // Keep the local date-time part and mark it as UTC
            val start = start!!.substring(0, 19) + "Z"
            val end = end!!.substring(0, 19) + "Z"
            return OrderReturn.PickupSchedule(start, end)
        } else return null
    }

val OrderReturn.PickupSchedule?.endDate: DateTime?
    get() {
        var startDate: DateTime? = null
        // Uses the same lenient parsing as startDate, applied to the end string.
        this?.end?.apply {
            try {
                startDate = DateFormatSingleton.parseIsoDateTime(this)
            } catch (e: Exception) {

            }
        }
        return startDate
    }

fun OrderReturn.PickupSchedule.pickupDate(
    timeZone: DateTimeZone = DateTimeZone.getDefault()
): String {
    val startTime = startDate
    val endTime = endDate
    // If either end fails to parse, the result is an empty string. Otherwise it is the formatted
    // date, a newline, then the start-end time range, all in timeZone.
    return if (startTime != null && endTime != null) {
        startTime.floorFormatLabel(DatePattern.NATURAL_DATE.pattern, timeZone) + "\n" +
                startTime.timeRangeTo(endTime, timeZone)
    } else ""
}

/**
 * Formats both instants with the short time pattern in the same zone and joins them with a hyphen.
 */
fun DateTime.timeRangeTo(
    end: DateTime,
    timeZone: DateTimeZone = DateTimeZone.getDefault()
) =
    this.floorFormatLabel(DatePattern.SHORT_TIME.pattern, timeZone) +
            "-" + end.floorFormatLabel(DatePattern.SHORT_TIME.pattern, timeZone)

fun List<OrderReturn>.returnModel(orderItemId: String): OrderReturn? {
    // Returns the first return containing the item. A return whose items list is null counts as no
    // match, and no match at all gives null.
    return this.firstOrNull { returnOrder ->
        returnOrder.items?.any { it.orderItemId == orderItemId } == true
    }
}
