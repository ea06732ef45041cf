/*
 * Backs the return summary screen: it holds the pickup address and schedule as Compose state,
 * builds an OrderReturnRequest from the selected items in parameter, and sends it through
 * OrderRepository. Progress and outcomes reach the UI as Loading, Success or Failure events on
 * resultEvent. The Boolean in each Success pair tells whether the return was kept in
 * createdOrderReturn. submitOrderReturn checks the pickup data, blocks repeat submissions, then
 * either calls the repository or, when the CodeGuards flag is enabled, replays a stored return.
 */
package com.raldeno.orderslice.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.address.Address
import com.raldeno.appservice.order.OrderReturn
import com.raldeno.appservice.order.OrderReturnRequest
import com.raldeno.appservice.order.ReturnRequestItem
import com.raldeno.orderslice.R
import com.raldeno.orderslice.models.asUTCPickupSchedule
import com.raldeno.orderslice.models.toPickupSchedule
import com.raldeno.orderslice.models.pickupDate
import com.raldeno.orderslice.repos.OrderRepository
import com.raldeno.pandakit.utils.CodeGuards
import com.raldeno.pandakit.utils.detail
import com.raldeno.pandakit.utils.userId
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ReturnSummaryViewModel(
    private val orderRepository: OrderRepository,
    val parameter: ReturnSummaryParameter
) : ViewModel() {

    /**
     * Set only by createOrderReturn(recordResult = true); publishResult and mockCreateOrderReturn
     * reuse it instead of creating another return.
     */
    var createdOrderReturn: OrderReturn? = null
    /**
     * isSubmitting treats true here as in progress, whatever the latest event is.
     */
    var submitting: Boolean = false
    /**
     * The pair holds whether the return was recorded, then the return itself.
     */
    private val _resultEvent = MutableLiveData<Event<Result<Pair<Boolean, OrderReturn>>>>()
    val resultEvent: LiveData<Event<Result<Pair<Boolean, OrderReturn>>>>
        get() = _resultEvent
    /**
     * With three selected items this reads as the section title, a space, then the unit string
     * formatted with 3 in parentheses.
     */
    val sectionTitle = localizedString(R.string.order_return_process_select_item_section_title) + " " +
            "(" + localizedString(R.string.order_return_process_select_item_change_number_panel_unit, parameter.productItems.size) + ")"
    val pickupAddress: MutableState<Address?> = mutableStateOf(parameter.address)
    val pickupSchedule: MutableState<OrderReturn.PickupSchedule?> = mutableStateOf(null)
    /**
     * Recomputed whenever pickupSchedule changes; null until a schedule is applied, and line
     * breaks in the date become spaces so it fits on one line.
     */
    val pickupDateText: State<String?> = derivedStateOf { pickupSchedule.value?.let {
        it.pickupDate().replace("\n", " ")
    } }

    /**
     * A return that was already recorded is published at once as Success(true, ...) with no
     * repository call; otherwise one is created and recorded.
     */
    fun publishResult() {
        val orderReturn = createdOrderReturn
        if (orderReturn != null) {
            _resultEvent.value = Event(Result.Success(Pair(true, orderReturn)))
        } else {
            createOrderReturn(recordResult = true)
        }
    }

    fun buildConfirmationParameter(orderReturn: OrderReturn): ReturnConfirmationParameter {
        // Missing pickup text or address fall back to empty strings.
        return ReturnConfirmationParameter(
            orderId = parameter.orderId,
            returnId = orderReturn.id,
            pickupTime = pickupDateText.value ?: "",
            deliveryMethodRaw = orderReturn.deliveryMethod,
            deliveryComment = orderReturn.deliveryMethodComment,
            isReturnReferenceAvailable = !orderReturn.references.isNullOrEmpty(),
            pickupAddress = pickupAddress.value?.detail ?: "",
            merchantCountryId = parameter.merchantCountryId,
            merchantCountryName = parameter.merchantCountryName,
            products = parameter.productItems.map { it.boutiqueItemCellModel },
            orderLiveChatCardInfo = parameter.orderLiveChatCardInfo
        )
    }

    /**
     * Always asks for one box; each item sends its return reason as both description and reason,
     * and merchantId is empty when no items are selected.
     */
    fun buildOrderReturnRequest(): OrderReturnRequest {
        return OrderReturnRequest(
            orderId = parameter.orderId,
            // Merchant id is taken from the first selected item
            merchantId = parameter.productItems.firstOrNull()?.boutiqueItemCellModel?.merchantId ?: "",
            userId = userId,
            numberOfItems = parameter.productItems.size,
            numberOfBoxes = 1,
            userPickupAddress = pickupAddress.value,
            items = parameter.productItems.map {
                ReturnRequestItem(
                    orderItemId = it.boutiqueItemCellModel.id,
                    productId = it.boutiqueItemCellModel.productId ?: "",
                    description = it.returnReason,
                    reason = it.returnReason,
                    attachments = it.attachments,
                )
            },
            pickupSchedule = pickupSchedule.value?.asUTCPickupSchedule
        )
    }

    fun createOrderReturn(recordResult: Boolean = false) {
        viewModelScope.launch {
            // The request is built first, so it captures the address and schedule as they are at
            // launch.
            val request = buildOrderReturnRequest()
            try {
                // No message is given when recording; plain submissions show the processing text.
                _resultEvent.value = Event(Result.Loading(
                    message = if(recordResult) null
                    else localizedString(R.string.pandakit_submit_page_toast_processing)
                ))

                val orderReturn = orderRepository.createReturn(request)
                if(recordResult) {
                    createdOrderReturn = orderReturn
                }
                _resultEvent.value = Event(Result.Success(Pair(recordResult, orderReturn)))
            } catch (exception: Exception) {
                Logger.error("Create order return fails", exception)
                _resultEvent.value = Event(Result.Failure(localizedString(R.string.order_return_process_generic_error)))
            }
        }
    }

    /**
     * Stays true while a Loading event is the latest value, which lets submitOrderReturn ignore
     * taps during a request.
     */
    val isSubmitting: Boolean
        get() = submitting || _resultEvent.value?.peekContent() is Result.Loading

    /**
     * Does nothing without a recorded return; otherwise emits Loading, waits one second, then
     * emits Success(false, ...) without calling the repository.
     */
    fun mockCreateOrderReturn() {
        val orderReturn = createdOrderReturn
        if(orderReturn != null) {
            viewModelScope.launch {
                _resultEvent.value = Event(Result.Loading(
                    message = localizedString(R.string.pandakit_submit_page_toast_processing)
                ))
                delay(1_000)
                _resultEvent.value = Event(Result.Success(Pair(false, orderReturn)))
            }
        }
    }

    fun submitOrderReturn(shippingInfoMissingCallback: (Int) -> Unit) {
        // Both address and schedule are required, and the callback receives a string resource id
        // rather than text.
        if(pickupAddress.value == null || pickupSchedule.value == null) {
            val addressMissedMsg = R.string.order_return_process_summary_pickup_address_section_toast
            shippingInfoMissingCallback(addressMissedMsg)
            return
        }
        // Checked after validation, so missing pickup info is reported even while a request runs.
        if (isSubmitting) return

        if(CodeGuards.MOCK_CREATE_ORDER_RETURN.isEnabled) {
            mockCreateOrderReturn()
        } else {
            createOrderReturn()
        }
    }

    /**
     * When raw is null or converts to null, the current schedule is kept.
     */
    fun applyPickupSchedule(raw: String?) {
        val result = raw
            .toPickupSchedule
            ?: return
        pickupSchedule.value = result
    }

}
