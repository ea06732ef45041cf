/*
 * Pages through the repository's order list for one order type and turns each order into a
 * feedback model kept in a Compose state list. The first page reports loading, success or failure
 * through resultLiveData, and later pages report errors through messageLiveData. refresh clears
 * the list and starts again at page 1, while loadNextPage moves the page counter forward before
 * fetching. The view model registers on the EventBus when created and unregisters in onCleared, so
 * comment events raised elsewhere remove items that now have feedback. pageLiveData is a counter
 * bumped after each successful fetch and each handled comment event, signalling that the list
 * changed.
 */
package com.raldeno.orderslice.viewmodels

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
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
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.order.OrderType
import com.raldeno.orderslice.OrderContentDescription
import com.raldeno.orderslice.R
import com.raldeno.orderslice.event.FittingFeedbackEvent
import com.raldeno.orderslice.models.CommentModel
import com.raldeno.orderslice.models.FittingFeedbackItemModel
import com.raldeno.orderslice.models.FittingFeedbackModel
import com.raldeno.orderslice.repos.OrderRepository
import com.raldeno.pandakit.navigations.pageName
import kotlinx.coroutines.launch

/**
 * itemId names an item whose comment dialog should open after the first page loads, and it is
 * cleared once that first page has been checked.
 */
internal class FittingFeedbackListViewModel(
    val orderType: OrderType,
    private var itemId: String?,
    private val orderRepository: OrderRepository
) : ViewModel(), FittingFeedbackEvent {
    val feedbackModels = mutableStateListOf<FittingFeedbackModel>()
    /**
     * The value is a change counter that starts at 0 and only grows, so it is not the current page
     * number.
     */
    val pageLiveData = MutableLiveData(0)
    /**
     * On success the Boolean is true when the first page came back with no entries, which lets the
     * screen show emptyText.
     */
    val resultLiveData = MutableLiveData<Event<Result<Boolean>>>()
    val messageLiveData = MutableLiveData<Event<String>>()
    /**
     * Index into feedbackModels of the order holding the pending item, or null until a match is
     * found.
     */
    val selectedIndex = mutableStateOf<Int?>(null)
    /**
     * Starts at 1 and is pre-incremented by loadNextPage, so the first call after a refresh
     * requests page 2.
     */
    private var currentPage = 1

    val listState: LazyListState = LazyListState()

    val emptyText: String
        get() = localizedString(
            when (orderType) {
                OrderType.WAITING_COMMENT -> R.string.order_fittingfeedback_review_list_null1
                else -> R.string.order_fittingfeedback_review_list_null2
            }
        )

    val contentDescription: OrderContentDescription
        get() = when (orderType) {
            OrderType.WAITING_COMMENT -> OrderContentDescription.PAGE_FEEDBACK_PENDING
            else -> OrderContentDescription.PAGE_FEEDBACK_GIVEN
        }

    init {
        EventBus.register(FittingFeedbackEvent::class, this)
    }

    /**
     * The list is cleared before fetching because the fetch appends with addAll rather than
     * replacing.
     */
    fun refresh() {
        currentPage = 1
        feedbackModels.clear()
        fetchFittingFeedbackList()
    }

    fun loadNextPage() {
        fetchFittingFeedbackList(++currentPage)
    }

    private fun fetchFittingFeedbackList(page: Int = 1) {
        if (page == 1) {
            // Only the first page shows the full loading state, so appended pages do not blank the
            // list.
            resultLiveData.value = Event(Result.Loading())
        }
        viewModelScope.launch {
            try {
                val orderPage = orderRepository.fetchOrderList(orderType, page)
                if (page == 1) {
                    // Scrolls to the top before appending so a refreshed list starts at its head.
                    listState.scrollToItem(0)
                }
                feedbackModels.addAll(
                    orderPage.entries.map {
                        // Each model carries its page's last-page flag, and a missing flag is
                        // treated as the final page.
                        FittingFeedbackModel.fromOrderSummary(it, orderPage.isLastPage ?: true)
                    }
                )

                if (page == 1) {
                    resultLiveData.value = Event(Result.Success(feedbackModels.isEmpty()))
                    // Highlighting runs only after page 1, so only orders on the first page can
                    // match itemId.
                    highlightPendingItem()
                }

                // If the value were null, plus would not run and it would stay null, but it starts
                // at 0.
                pageLiveData.value = pageLiveData.value?.plus(1)
            } catch (t: Exception) {
                Logger.error("Failed to fetch fitting feedback list", t)
                if (page == 1) {
                    resultLiveData.value = Event(
                        Result.Failure(
                            when (t) {
                                is NoInternetException -> t.message
                                else -> {
                                    // Any other failure counts as no internet when the device
                                    // reports no network type or NONE, and as a generic error
                                    // otherwise.
                                    if (Device.networkType == null || Device.networkType == NetworkType.NONE) {
                                        NoInternetException().message
                                    } else {
                                        CommonException.Generic().message!!
                                    }
                                }
                            }
                        )
                    )
                } else {
                    // A failed later page marks the last loaded model as the final page, and the
                    // error goes out as a one-shot message instead of replacing the list.
                    feedbackModels.lastOrNull()?.isLastPage = true
                    messageLiveData.value = Event(
                        when (t) {
                            is NoInternetException -> t.message
                            else -> {
                                if (Device.networkType == null || Device.networkType == NetworkType.NONE) {
                                    NoInternetException().message
                                } else {
                                    CommonException.Generic().message!!
                                }
                            }
                        }
                    )
                }
            }
        }
    }

    // Marks the item given on creation for its comment dialog and selects its order; the item id is used only once.
    private fun highlightPendingItem() {
        // This applies only on the pending tab and only when a non-blank id was supplied.
        if (orderType == OrderType.WAITING_COMMENT && !itemId.isNullOrBlank()) {
            run loop@{
                // return@c skips an order without the item, and return@loop stops at the first
                // match; for example, a match in the order at index 2 sets selectedIndex to 2 and
                // later orders are not scanned.
                feedbackModels.withIndex().forEach c@{ (i, feedbackModel) ->
                    val pendingItem = feedbackModel.items.find { it.item.id == itemId } ?: return@c
                    pendingItem.requireAutoCommentDialog = true
                    selectedIndex.value = i
                    return@loop
                }
            }
        }

        // Cleared even when nothing matched, so later refreshes never reopen the dialog.
        itemId = null
    }

    /**
     * Drops the commented item from its order and removes the order once it has no items left. The
     * counter is bumped even when no order matched.
     */
    override fun onFittingFeedback(commentModel: CommentModel) {
        if (orderType != OrderType.WAITING_COMMENT) return

        feedbackModels.find { it.orderId == commentModel.orderId }?.let {
            it.items = it.items.filter { it.item.id != commentModel.orderItemId }
            if (it.items.isEmpty()) {
                feedbackModels.remove(it)
            }
        }
        pageLiveData.value = pageLiveData.value?.plus(1)
    }

    /**
     * The pending tab opens the submit page in SUBMIT mode, and the other tab opens the detail
     * page in VIEW mode; both pass the item's existing comment.
     */
    fun openItemComment(fittingFeedbackItemModel: FittingFeedbackItemModel) {
        val pageId: Int
        val status: CommentModel.ViewStatus
        if (orderType == OrderType.WAITING_COMMENT) {
            pageId = R.string.page_order_comment
            status = CommentModel.ViewStatus.SUBMIT
        } else {
            pageId = R.string.page_order_item_comment_detail
            status = CommentModel.ViewStatus.VIEW
        }

        Navigator.current.navigate(
            pageId.pageName,
            CommentModel(
                fittingFeedbackItemModel.orderId,
                status,
                fittingFeedbackItemModel.item.comment,
                CommentModel.OrderItemBrief.fromOrderSummaryItem(fittingFeedbackItemModel.item)
            )
        )
    }

    override fun onCleared() {
        // This pairs with the registration in init.
        EventBus.unregister(FittingFeedbackEvent::class, this)
        super.onCleared()
    }
}
