/*
 * Holds the arguments for choosing a pickup schedule for a return, and can be passed as a
 * Parcelable. The parsed time slot is not written to the parcel. It is derived from the raw
 * string.
 */
package com.raldeno.orderslice.viewmodels

import android.os.Parcelable
import com.raldeno.appservice.order.OrderReturn
import com.raldeno.orderslice.models.OrderLiveChatCardInfo
import com.raldeno.orderslice.models.toPickupSchedule
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.joda.time.DateTime

@Parcelize
data class PickupScheduleSelectionParameter(
    val returnId: String,
    val maximumDateForPickup: DateTime?,
    val selectedTimeSlotRaw: String?,
    val orderLiveChatCardInfo: OrderLiveChatCardInfo?
) : Parcelable {
    /**
     * Because the Parcelize constructor runs when the object is read back, this value is parsed
     * again from selectedTimeSlotRaw.
     */
    @IgnoredOnParcel
    val selectedTimeSlot: OrderReturn.PickupSchedule? = selectedTimeSlotRaw.toPickupSchedule
}
