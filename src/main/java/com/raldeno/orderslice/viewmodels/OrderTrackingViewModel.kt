/*
 * Loads an order's tracking data through OrderRepository and turns it into a flat display list:
 * one header, then the event rows of each label, with the labels in reverse order. The result goes
 * out as Loading, then Success or Failure, through a LiveData. The same list is kept for
 * findTrackingItemIndex, so index lookups only work after a successful load.
 */
package com.raldeno.orderslice.viewmodels

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.order.OrderTracking
import com.raldeno.appservice.order.OrderTracking.LabelTracking.Status
import com.raldeno.orderslice.R
import com.raldeno.orderslice.models.IconType
import com.raldeno.orderslice.models.TrackingBase
import com.raldeno.orderslice.models.TrackingHeader
import com.raldeno.orderslice.models.TrackingItem
import com.raldeno.orderslice.models.TrackingType
import com.raldeno.orderslice.repos.OrderRepository
import com.raldeno.orderslice.viewmodels.OrderTrackingParameter.Type
import kotlinx.coroutines.launch

internal class OrderTrackingViewModel(
    private val orderRepository: OrderRepository
) : ViewModel() {
    /**
     * Backing store for getTrackingResult; only this class writes to it.
     */
    private val trackingResult = MutableLiveData<Result<List<TrackingBase>>>()

    /**
     * Set only when a load succeeds; reading it before then throws, because the property is
     * lateinit.
     */
    private lateinit var trackingList: List<TrackingBase>

    /**
     * Returns the position of the first item row whose tracking number is contained in the given
     * string, or null. For example, "XYZ123" matches a row tagged "123". Header rows are never
     * matched.
     */
    fun findTrackingItemIndex(trackingNumber: String): Int? {
        trackingList.forEach { tracking ->
            if (tracking.type == TrackingType.ITEM) {
                val itemTrackingNumber = (tracking as? TrackingItem)?.trackingNumber
                // Only the row for a label's last event carries a tracking number, so every other
                // row is skipped here.
                if (itemTrackingNumber != null && trackingNumber.contains(itemTrackingNumber)) {
                    return trackingList.indexOf(tracking)
                }
            }
        }
        return null
    }

    fun getTrackingResult(): LiveData<Result<List<TrackingBase>>> {
        return trackingResult
    }

    fun loadData(trackingNumber: String, shippingAddress: String, type: Type) {
        // Set before the coroutine starts, so observers see Loading right away.
        trackingResult.value = Result.Loading()
        viewModelScope.launch {
            try {
                val tracking = orderRepository.fetchOrderTracking(trackingNumber)
                trackingList = buildTrackingList(tracking, shippingAddress, type)
                trackingResult.value = Result.Success(trackingList)
            } catch (e: Exception) {
                trackingResult.value = Result.Failure(
                    when {
                        (e is NoInternetException) -> e.message
                        // If the error is not a NoInternetException, the device's network state
                        // decides between the no-connection message and the generic one.
                        Device.networkType == null || Device.networkType == NetworkType.NONE ->
                            NoInternetException().message
                        else -> CommonException.Generic().message!!
                    }
                )
            }
        }
    }

    private fun buildTrackingList(
        tracking: OrderTracking,
        shippingAddress: String,
        type: Type
    ): List<TrackingBase> {
        val trackingList: MutableList<TrackingBase> = mutableListOf()

        val header = TrackingHeader.fromOrderTracking(tracking, shippingAddress, type)
        trackingList.add(header)

        // Labels are reversed, so the last label's events come first. Within a label, the events
        // keep their order. For a label with 3 events, only the third row gets that label's
        // tracking number.
        tracking.trackings?.reversed()?.forEach { labelTracking ->
            labelTracking.events?.map { event ->
                TrackingItem.fromEvent(event).also {
                    if (labelTracking.events!!.indexOf(event) == labelTracking.events!!.size - 1) {
                        it.trackingNumber = labelTracking.trackingNumber
                    }
                }
            }?.let { result ->
                trackingList.addAll(result)
            }
        }

        trackingList.isNotEmpty()
        // Never fails, because the header is always added. With no events, the last entry is the
        // header and the TrackingItem check is skipped.
        val lastItem = trackingList.last()
        if (lastItem is TrackingItem) {
            lastItem.apply {
                finalLineVisibility = View.GONE
                finalSpaceHeight = appConfig.context.resources.getDimensionPixelSize(R.dimen.spacing_L)
            }
        }

        // Index 1 is the first event row after the header, which gets the highlight.
        val firstItem = trackingList.getOrNull(1)
        if (firstItem is TrackingItem) {
            // The last label in source order is the one shown first after the reversal.
            val lastLabel = tracking.trackings?.lastOrNull()
            firstItem.apply {
                textColor = appConfig.context.resources.getColor(R.color.ff_foreground, null)
                iconType = when {
                    lastLabel?.status == Status.DELIVERED ->
                        IconType.SIGNED
                    iconType == IconType.LARGE -> IconType.LARGE_HIGH_LIGHT
                    else -> IconType.SMALL_HIGH_LIGHT
                }
            }
        }
        return trackingList
    }
}
