/*
 * Shares order-updates subscription logic as default methods, with implementers supplying the
 * repository, scope, job holder, LiveData and state callbacks. updateSubscriptionOfOrderUpdates is
 * the entry point. When push is supported but system notifications are off, subscribing opens the
 * notification settings instead of calling the server. Otherwise updateOrderUpdatesSubscription
 * runs one server update at a time in scope. It posts Loading, then Success or Failure, to
 * resultLiveData and always republishes getDefaultStateValue.
 */
package com.raldeno.pandakit.repos

import androidx.lifecycle.MutableLiveData
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.subscription.SubscribeAction
import com.raldeno.appservice.subscription.SubscriptionRepository
import com.raldeno.pandakit.utils.PushNotificationUtils
import com.raldeno.pandakit.utils.supportedActions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Encapsulates the [SubscriptionRepository] update logic for the order updates subscription.
 */
interface OrderUpdatesSubscriptionAdapter {

    /**
     * The method returns false whenever system notifications are disabled, whatever the server
     * holds.
     */
    suspend fun hasOrderUpdatesTotallySubscribed(scope: CoroutineScope): Boolean = withContext(scope.coroutineContext) {
        if (!PushNotificationUtils.isNotificationsEnabled()) {
            // Always off when push notification is closed in system notification settings
            false
        } else {
            subscriptionRepository.hasTotallySubscribed(SubscriptionType.ORDER_UPDATES)
        }
    }

    fun setToggle(enabled: Boolean) {}

    /**
     * No server request is made in the settings branch; only the false branch subscribes.
     */
    private fun subscribeOrderUpdates() {
        when (SubscriptionType.ORDER_UPDATES.supportedActions.contains(SubscribeAction.PUSH)
                && !PushNotificationUtils.isNotificationsEnabled()) {
            true -> PushNotificationUtils.openNotificationSetting()
            false -> updateOrderUpdatesSubscription(true)
        }
    }

    /**
     * Unsubscribing skips the notification check and goes straight to the server.
     */
    fun updateSubscriptionOfOrderUpdates(subscribe: Boolean) {
        when (subscribe) {
            true -> subscribeOrderUpdates()
            false -> updateOrderUpdatesSubscription(false)
        }
    }

    private fun updateOrderUpdatesSubscription(subscribe: Boolean) {
        // While an update is running, further calls are dropped rather than queued.
        if (updateJob != null) return
        updateJob = scope.launch {
            // LiveData.value must be assigned on the main thread, so scope has to dispatch there.
            resultLiveData.value = Event(Result.Loading())
            try {
                subscriptionRepository.updateSubscription(SubscriptionType.ORDER_UPDATES, subscribe)
                // Local state changes only after the server call returns without throwing.
                setSubscribed(subscribe)
                resultLiveData.value = Event(Result.Success(Unit))
            } catch (e: Exception) {
                // Example: a timeout while networkType is Wi-Fi gives the generic message. A
                // failure with networkType null or NONE gives the no-internet message.
                val errText = when {
                    e is NoInternetException -> e.message
                    Device.networkType != null && Device.networkType != NetworkType.NONE ->
                        CommonException.Generic().message!!
                    else -> NoInternetException().message
                }
                resultLiveData.value = Event(Result.Failure(errText))
            } finally {
                // finally also runs on cancellation, so the state is refreshed and updateJob is
                // cleared, allowing later updates.
                subscriptionStateLiveData.value = Event(getDefaultStateValue())
                updateJob = null
            }
        }
    }

    /**
     * When canOpenNotificationSettings is true, the subscribe path runs again and re-checks
     * notifications. Otherwise the state is set to unsubscribed and published.
     */
    fun updateSubscriptionAfterNotificationRequest(requestCode: Int) {
        when (PushNotificationUtils.canOpenNotificationSettings(requestCode)) {
            true -> {
                subscribeOrderUpdates()
            }
            else -> {
                setSubscribed(false)
                subscriptionStateLiveData.value = Event(getDefaultStateValue())
            }
        }
    }

    val subscriptionRepository: SubscriptionRepository
    val scope: CoroutineScope
    /**
     * Holds the running update and is null when idle.
     */
    var updateJob: Job?
    val subscriptionStateLiveData: MutableLiveData<Event<Int>>
    val resultLiveData: MutableLiveData<Event<Result<Unit>>>

    /**
     * This value is published to subscriptionStateLiveData after every update and after a denied
     * request.
     */
    fun getDefaultStateValue(): Int
    fun setSubscribed(isOn: Boolean)
}
