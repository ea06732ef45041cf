/*
 * Drives a comment screen for one order item: it builds dimension rows from the comment model,
 * loads existing comments from the repository, records the option picked for each dimension and
 * submits them as a form. The viewStatus value decides which text is shown and whether a submit
 * request asks for confirmation first. A first selection in BRIEF moves the status to SUBMIT.
 * Fetch and submit results reach observers wrapped in Event, as Loading and then Success or
 * Failure. updateDimensionItems must run again whenever commentModel.comments changes, because the
 * rows are rebuilt from it.
 */
package com.raldeno.orderslice.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.order.OrderItemComments
import com.raldeno.appservice.order.OrderItemCommentsForm
import com.raldeno.orderslice.R
import com.raldeno.orderslice.event.FittingFeedbackEvent
import com.raldeno.orderslice.models.CommentModel
import com.raldeno.orderslice.models.DimensionItemData
import com.raldeno.orderslice.repos.OrderRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OrderCommentViewModel(
    val commentModel: CommentModel?,
    private val orderRepository: OrderRepository
) : ViewModel() {

    /**
     * Starts from the model's status and is null when commentModel is null, so getDisplayText then
     * returns null.
     */
    val viewStatus = MutableLiveData(commentModel?.status)

    private var dimensionItems: List<DimensionItemData> = listOf()

    private val submitResult = MutableLiveData<Event<Result<Unit>>>()

    private val confirmEvent = MutableLiveData<Event<Boolean>>()
    val confirmEvents: LiveData<Event<Boolean>> get() = confirmEvent

    private val fetchResult = MutableLiveData<Event<Result<OrderItemComments>>>()
    val fetchResults: LiveData<Event<Result<OrderItemComments>>> get() = fetchResult

    /**
     * Set once at construction, so it does not follow later viewStatus changes such as BRIEF to
     * SUBMIT.
     */
    val briefMode: Boolean = commentModel?.status == CommentModel.ViewStatus.BRIEF

    init {
        updateDimensionItems()
    }

    fun updateDimensionItems() {
        // Yields an empty list when commentModel, its status or comments.dimensions is null. VIEW
        // builds rows with fixed flags and marks the last one. Every other status presets only the
        // first row to commentModel.selectedIndex, so with three dimensions only row 0 starts with
        // a selection.
        dimensionItems = commentModel?.status?.let { viewStatus ->
            val comments = commentModel.comments?.dimensions ?: return@let null
            when (viewStatus) {
                CommentModel.ViewStatus.VIEW -> comments.mapIndexed { index, dimension ->
                    DimensionItemData(dimension, false, true, index == comments.lastIndex)
                }
                else -> comments.mapIndexed { index, dimension ->
                    val data = DimensionItemData(dimension, true)
                    if (index == 0) {
                        data.selectedItem = commentModel.selectedIndex
                    }
                    data
                }
            }
        } ?: listOf()
    }

    fun fetchOrderItemComments() {
        viewModelScope.launch {
            try {
                // Missing ids end the coroutine before Loading is posted, so observers receive
                // nothing at all.
                val orderId = commentModel?.orderId ?: return@launch
                val orderItemId = commentModel.orderItemId ?: return@launch
                fetchResult.value = Event(Result.Loading())
                val result = orderRepository.fetchOrderItemComments(
                    orderId = orderId,
                    orderItemId = orderItemId
                )
                // The result is stored on the model first because updateDimensionItems reads
                // commentModel.comments.
                commentModel.comments = result
                updateDimensionItems()
                fetchResult.value = Event(Result.Success(result))
            } catch (e: Exception) {
                // A NoInternetException keeps its own message. Any other error gives the generic
                // message if a network type is known and is not NONE, and the no-internet message
                // otherwise.
                val message = if (e is NoInternetException) {
                    e.message
                } else {
                    if (Device.networkType != null && Device.networkType != NetworkType.NONE)
                        CommonException.Generic().message!!
                    else NoInternetException().message
                }
                fetchResult.value = Event(Result.Failure(message))
            }
        }
    }

    fun getDimensionItems() = dimensionItems
    fun getConfirmEvent() = confirmEvents
    fun getSubmitResult() = submitResult
    fun getFetchResult() = fetchResults

    fun getDisplayText(): String? {
        return when (viewStatus.value) {
            // BRIEF shows the first dimension's hint, while SUBMIT and VIEW show the comments
            // title.
            CommentModel.ViewStatus.BRIEF -> dimensionItems.firstOrNull()?.dimension?.hint
            CommentModel.ViewStatus.SUBMIT -> commentModel?.comments?.title
            CommentModel.ViewStatus.VIEW -> commentModel?.comments?.title
            else -> null
        }
    }

    fun selectDimension(dimension: OrderItemComments.Dimension, selIndex: Int) {
        // Rows are matched by code, so an unknown code changes nothing, but in BRIEF the status
        // still switches.
        val item = dimensionItems.find { it.dimension.code == dimension.code }
        item?.selectedItem = selIndex
        if (viewStatus.value == CommentModel.ViewStatus.BRIEF) {
            // Switch from the brief view to the submit view shortly after the first selection
            viewModelScope.launch {
                // The status flips 100 ms after the selection rather than at once.
                delay(100)
                viewStatus.value = CommentModel.ViewStatus.SUBMIT
            }
        }
    }

    fun hideConfirm() {
        confirmEvent.value = Event(false)
    }

    fun requestSubmit() {
        val status = viewStatus.value
        // In VIEW or SUCCESS only a confirm event is posted; no submission starts here.
        if (status == CommentModel.ViewStatus.VIEW || status == CommentModel.ViewStatus.SUCCESS) {
            confirmEvent.value = Event(true)
        } else {
            submitComments()
        }
    }

    fun submitComments() {
        // Every dimension needs a valid selected option before submitting
        if (dimensionItems.all { it.dimension.options?.items?.getOrNull(it.selectedItem ?: -1) != null }) {
            // After the check, every selectedItem points at an existing option, so the ?: 0
            // fallback is not reached. A null code is still sent as an empty string. An empty
            // dimension list passes all(), so an empty form is built. For example, with three
            // options a selectedItem of 3 fails the check.
            val form = OrderItemCommentsForm(dimensionItems.map {
                OrderItemCommentsForm.Dimension(
                    code = it.dimension.code
                        ?: "",
                    null,
                    selectedValue = it.dimension.options?.items?.getOrNull(
                        it.selectedItem
                            ?: 0
                    )?.key
                        ?: "",
                    type = it.dimension.type
                )
            })
            // Missing ids return silently, without posting any submit result.
            val orderId = commentModel?.orderId ?: return
            val orderItemId = commentModel.orderItemId ?: return
            viewModelScope.launch {
                submitResult.value = Event(Result.Loading())
                try {
                    orderRepository.createOrderItemComments(orderId, orderItemId, form)
                    submitResult.value = Event(Result.Success(Unit))
                    if (commentModel != null) {
                        // Bus listeners are told only after the repository call succeeds.
                        EventBus.post(FittingFeedbackEvent::class) { it.onFittingFeedback(commentModel) }
                    }
                } catch (e: Exception) {
                    Logger.error("Create Order Item Comments Fails", e)
                    submitResult.value =
                        Event(Result.Failure(localizedString(R.string.order_fittingfeedback_review_submit_error)))
                }
            }
        } else {
            // The tip message is posted with no network call when any dimension lacks a valid
            // selection.
            submitResult.value =
                Event(Result.Failure(localizedString(R.string.order_fittingfeedback_review_submit_tip)))
        }
    }
}
