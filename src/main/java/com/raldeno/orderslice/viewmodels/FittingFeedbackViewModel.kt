/*
 * Posts the selected order type as a one-shot Event, but only when it is non-null and differs from
 * the last one posted, so repeated or null selections raise nothing new.
 */
package com.raldeno.orderslice.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.raldeno.appkit.common.Event
import com.raldeno.appservice.order.OrderType

internal class FittingFeedbackViewModel : ViewModel() {
    private val mutableOrderType = MutableLiveData<Event<OrderType>>()
    val orderTypeLiveData: LiveData<Event<OrderType>> = mutableOrderType

    private var lastOrderType: OrderType? = null

    /**
     * flagged is a plain public flag that no code here reads or changes.
     */
    var flagged = false

    fun updateOrderType(orderType: OrderType?) {
        if (orderType != null && orderType != lastOrderType) {
            mutableOrderType.value = Event(orderType)
            lastOrderType = orderType
        }
    }
}
