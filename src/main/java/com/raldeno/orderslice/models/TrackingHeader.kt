/*
 * Builds the header row of an order tracking list from an OrderTracking and a shipping address,
 * producing labels and visibility flags for a view to bind. fromOrderTracking folds the tracking
 * journeys into at most two LogisticsItem rows. It then picks a note and an address title based on
 * whether the request is a return, formats the estimated delivery date, and turns each optional
 * part into a View visibility constant. getJourneyLabel supplies per-journey titles for non-return
 * orders with several journeys.
 */
package com.raldeno.orderslice.models

import android.view.View
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.DatePattern
import com.raldeno.appservice.order.OrderTracking
import com.raldeno.orderslice.R
import com.raldeno.orderslice.viewmodels.OrderTrackingParameter
import org.joda.time.DateTimeZone

/**
 * The visibility fields hold View.VISIBLE or View.GONE. As built by fromOrderTracking,
 * secondLogistics is non-null exactly when secondLogisticsVisibility is VISIBLE, because both come
 * from the same list size.
 */
data class TrackingHeader(
    val firstLogistics: LogisticsItem?,
    val secondLogistics: LogisticsItem?,
    val secondLogisticsVisibility: Int,
    val estimatedDeliveryDate: String?,
    val estimatedDayVisibility: Int,
    val clearanceDesc: String?,
    val addressTitle: String?,
    val shippingAddress: String,
    val groupAddressVisibility: Int
) : TrackingBase(TrackingType.HEADER) {

    companion object {
        /**
         * Joins the courier name and the tracking number. For example, courier X with number 123
         * gives "X 123", and with both missing the value is a lone space.
         */
        const val SEPARATOR = " "
        
        fun fromOrderTracking(
            orderTracking: OrderTracking,
            shippingAddress: String,
            type: OrderTrackingParameter.Type
        ): TrackingHeader {
            val isReturn = type == OrderTrackingParameter.Type.RETURN
            val generic = localizedString(R.string.order_order_tracking_journey_generic)
            val journeyList = orderTracking.trackings ?: listOf()
            var clearanceDesc: String? = null
            val list = when {
                // With no journeys, or a null list, the header gets a single placeholder row with
                // the generic title and the lack text.
                journeyList.isEmpty() -> {
                    val lack = localizedString(R.string.order_order_tracking_journey_lack)
                    listOf(
                        LogisticsItem(
                            title = generic,
                            value = lack,
                            supportDuplicate = false
                        )
                    )
                }
                // With several journeys, only the first two are shown. The warning note is set
                // here, but a return replaces it further down.
                journeyList.size > 1 -> {
                    clearanceDesc = localizedString(R.string.order_order_tracking_warm_warning)
                    val list: MutableList<LogisticsItem> = mutableListOf()
                    for (i in 0 until 2) {
                        val item = journeyList.getOrNull(i) ?: continue
                        val title = when {
                            // For a return, only the first row gets the generic title and the
                            // second is left blank. Other orders label each row by its journey, or
                            // leave it blank for an unrecognised journey.
                            isReturn -> if (i == 0) generic else null
                            else -> getJourneyLabel(item)
                        }.orEmpty()
                        val message = "${item.courier?.name.orEmpty()}${SEPARATOR}${item.trackingNumber.orEmpty()}"
                        list.add(
                            LogisticsItem(
                                title = title,
                                value = message
                            )
                        )
                    }
                    list
                }
                else -> {
                    // Exactly one journey. The ?. chain tolerates a null entry, which gives a
                    // value of just the separator.
                    val item = journeyList.getOrNull(0)
                    val message = "${item?.courier?.name.orEmpty()}${SEPARATOR}${item?.trackingNumber.orEmpty()}"
                    listOf(
                        LogisticsItem(
                            title = generic,
                            value = message
                        )
                    )
                }
            }
            
            // Runs after the list is built, so a return always shows the return note and overrides
            // the multi-journey warning.
            if (isReturn) {
                clearanceDesc = localizedString(R.string.order_order_tracking_return_note)
            }
            val addressTitle: String = localizedString(
                if (isReturn) R.string.order_order_tracking_pickup_address
                else R.string.order_order_tracking_shipping_to
            )
            
            val firstLogistics: LogisticsItem? = list.getOrNull(0)
            val secondLogistics: LogisticsItem? = list.getOrNull(1)
            val secondLogisticsVisibility: Int = if (list.size > 1) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Converted to UTC before formatting, so the day shown does not follow the device time
            // zone.
            val estimatedDeliveryDate: String? = orderTracking.estimatedDeliveryDate
                ?.withZone(DateTimeZone.UTC)
                ?.toString(DatePattern.NATURAL_DATE_WITH_YEAR.pattern)
            // The formatted date is still stored for returns, but it is hidden for them.
            val estimatedDayVisibility: Int = if ((orderTracking.estimatedDeliveryDate != null) && !isReturn) {
                View.VISIBLE
            } else {
                View.GONE
            }
            val clearanceDesc1: String? = clearanceDesc
            // An empty address string hides the address group.
            val groupAddressVisibility: Int = if (shippingAddress.isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            return TrackingHeader(
                firstLogistics = firstLogistics,
                secondLogistics = secondLogistics,
                secondLogisticsVisibility = secondLogisticsVisibility,
                estimatedDeliveryDate = estimatedDeliveryDate,
                estimatedDayVisibility = estimatedDayVisibility,
                clearanceDesc = clearanceDesc1,
                addressTitle = addressTitle,
                shippingAddress = shippingAddress,
                groupAddressVisibility = groupAddressVisibility
            )
        }
        
        private fun getJourneyLabel(trackingItem: OrderTracking.LabelTracking): String {
            // Any journey other than INTERNATIONAL or DOMESTIC maps to an empty label.
            return when (trackingItem.journey) {
                OrderTracking.LabelTracking.Journey.INTERNATIONAL -> localizedString(
                    R.string.order_order_tracking_journey_international
                )
                OrderTracking.LabelTracking.Journey.DOMESTIC -> localizedString(
                    R.string.order_order_tracking_journey_domestic
                )
                else -> ""
            }
        }
    }
}
