/*
 * Holds back-in-stock state for the currently selected size variant and exposes it as LiveData.
 * Callers set selectedSize first, then call fetchSubscriptionStatusForSelectedSize to learn
 * whether that size is already subscribed, or subscribeSelectedSize to subscribe it. Both run in
 * viewModelScope and share mutableSubscriptionStatus, so whichever posts last decides the button
 * state. A subscribe also posts a one-shot Result event and may post a toast event.
 */
package com.raldeno.productslice.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.subscription.SubscriptionRepository
import com.raldeno.appservice.user.pushAddress
import com.raldeno.pandakit.repos.hasSubscribedToSizesForPush
import com.raldeno.pandakit.repos.subscribeBackInStock
import com.raldeno.pandakit.uimodel.MerchantSizeVariant
import com.raldeno.productslice.R
import com.raldeno.productslice.repository.SubscriptionBtnStatus
import com.raldeno.productslice.repository.toSubscribeStatus

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import java.util.concurrent.CancellationException

class BackInStockViewModel(
    private val bisRepo: SubscriptionRepository
) : ViewModel() {

    /**
     * Public and mutable. Both operations read it when they run and do nothing if it is null.
     */
    val selectedSize = MutableLiveData<MerchantSizeVariant?>(null)

    /**
     * Starts UNSELECTED until a fetch or a subscribe posts a new status.
     */
    private val mutableSubscriptionStatus =
        MutableLiveData(SubscriptionBtnStatus.UNSELECTED)
    val subscriptionStatus: LiveData<SubscriptionBtnStatus> = mutableSubscriptionStatus

    /**
     * Wrapped in Event so observers can treat each result as one-shot.
     */
    private val mutableSubscribeResult = MutableLiveData<Event<Result<Unit>>>()
    val subscribeResult: LiveData<Event<Result<Unit>>> = mutableSubscribeResult

    val toastMessage = MutableLiveData<Event<String>>()
    /**
     * Only status fetches are kept here, so a new fetch cancels the previous one, but a running
     * subscribe is never cancelled.
     */
    private var subscribeJob: Job? = null

    fun trackSelectedSize(selectedInfo: MerchantSizeVariant) {
        // Tracked by BackInStockAspect
    }

    fun fetchSubscriptionStatusForSelectedSize() {
        // With no size selected, the status is left unchanged and no request is made.
        val selectedSize = selectedSize.value ?: return
        subscribeJob?.cancel()
        subscribeJob = viewModelScope.launch {
            try {
                mutableSubscriptionStatus.postValue(SubscriptionBtnStatus.LOADING)
                val hasSubscribed =
                    bisRepo.hasSubscribedToSizesForPush(listOf(selectedSize))
                if (hasSubscribed) {
                    mutableSubscriptionStatus.postValue(SubscriptionBtnStatus.LOADED_SUBSCRIBED)
                } else {
                    mutableSubscriptionStatus.postValue(SubscriptionBtnStatus.LOADED_UNSUBSCRIBED)
                }
            } catch (exception: Exception) {
                // Every failure, cancellation included, is mapped through toSubscribeStatus, but
                // only non-cancellation errors are logged.
                mutableSubscriptionStatus.postValue(exception.toSubscribeStatus)
                if (exception !is CancellationException) {
                    Logger.error("Fetch subscription status for selected size error.", exception)
                }
            }
        }
    }

    /**
     * Size and push address are read inside the coroutine. If either is missing it returns before
     * posting Loading, so observers see no result at all.
     */
    fun subscribeSelectedSize() {
        viewModelScope.launch {
            val selectedSize = selectedSize.value
            val user = accountRepo.user
            val pushAddress = user?.pushAddress
            if (selectedSize == null || pushAddress == null) return@launch
            try {
                mutableSubscribeResult.postValue(Event(Result.Loading()))
                // The lambda posts a localized toast event; when the repository invokes it is
                // decided there.
                bisRepo.subscribeBackInStock(selectedSize) {
                    toastMessage.postValue(Event(R.string.product_bis_subscribed_toast.localizedString()))
                }
                // Reached only if subscribeBackInStock did not throw, so tracking, the subscribed
                // status and Success all follow a completed call.
                trackSelectedSize(selectedSize)
                mutableSubscriptionStatus.postValue(SubscriptionBtnStatus.LOADED_SUBSCRIBED)
                mutableSubscribeResult.postValue(Event(Result.Success(Unit)))
            } catch (exception: Exception) {
                // A cancelled subscribe posts no Failure event, which leaves the last posted
                // result as Loading.
                if (exception !is CancellationException) {
                    mutableSubscribeResult.postValue(
                        Event(
                            Result.Failure(
                                "BIS subscribed error", exception
                            )
                        )
                    )
                }
                // Posted for every exception, including cancellation, so the button state still
                // leaves LOADING-like states.
                mutableSubscriptionStatus.postValue(exception.toSubscribeStatus)
            }
        }
    }
}
