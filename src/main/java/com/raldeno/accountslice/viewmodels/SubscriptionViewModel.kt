/*
 * Holds the subscription screen's state: which delivery actions each subscription type has, kept
 * in the shared subscriptionActions map, plus LiveData streams that report fetch and update
 * progress. fetchSubscriptionData loads the user's subscriptions from the repository and rebuilds
 * the map through applySubscriptionData. subscribe and unsubscribe call the repository first and
 * change the map only after the call returns. Push changes are also broadcast on the EventBus as
 * the full set of push-subscribed type ids. reload resets the map from the current user, signals
 * observers, then fetches again.
 */
package com.raldeno.accountslice.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.accountslice.models.getSubscriptionActions
import com.raldeno.accountslice.models.subscriptionActions
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.subscription.SubscribeAction
import com.raldeno.appservice.subscription.SubscriptionRepository
import com.raldeno.appservice.subscription.UserSubscription
import com.raldeno.pandakit.events.SettingEvent
import com.raldeno.pandakit.repos.SubscriptionType
import com.raldeno.pandakit.repos.macroSubscriptionTopics
import com.raldeno.pandakit.repos.subscriptionPageVisibleTopics
import com.raldeno.pandakit.repos.supportedSubscriptionTopics
import com.raldeno.pandakit.utils.PushNotificationUtils
import com.raldeno.pandakit.utils.isAccessUser
import com.raldeno.pandakit.utils.isCurrentValid
import kotlinx.coroutines.launch

class SubscriptionViewModel(
    private val subscriptionRepository: SubscriptionRepository
) : ViewModel() {
    /**
     * Only stored and returned through getCurrentAction and setCurrentAction; nothing else in this
     * class reads it.
     */
    private var currentAction: SubscribeAction? = null

    /**
     * Set only by fetchSubscriptionData, to Success or Failure; no Loading value is posted here.
     */
    private val fetchState: MutableLiveData<Event<Result<Unit>>> = MutableLiveData()

    /**
     * Shared by subscribe and unsubscribe: set to Loading before each request, then to Success or
     * Failure when it finishes.
     */
    private val updateState: MutableLiveData<Event<Result<Unit>>> = MutableLiveData()

    /**
     * Fired by reload right after the map is replaced and before the new fetch completes.
     */
    private val refreshEvent: MutableLiveData<Event<Unit>> = MutableLiveData()
    /**
     * Fired by onPushPermissionResult when canOpenNotificationSettings rejects the request code.
     */
    private val pushPermissionEvent: MutableLiveData<Event<Unit>> = MutableLiveData()

    // Rebuilds the local subscription map from the server's currently valid delivery channels.
    fun applySubscriptionData(userSubscription: UserSubscription) {
        // Clearing first drops any action the server no longer reports as valid; the map's keys
        // are kept.
        subscriptionActions.forEach {
            it.value.clear()
        }
        userSubscription.entries.mapNotNull { entry ->
            entry.topics?.mapNotNull { topic ->
                val type = accountRepo.user.macroSubscriptionTopics.firstOrNull {
                    it.typeId == topic.typeId
                }
                SubscribeAction.values().forEach { action ->
                    topic.deliveryChannels?.filter {
                        // Only channels whose platform equals this action's channel name are
                        // checked for it.
                        it.platform == action.channelName
                    }?.let { channels ->
                        if ((channels.find {
                                it.isCurrentValid(
                                    action
                                )
                            } != null) && action.supportedSubscriptionTopics.contains(type)
                        ) {
                            subscriptionActions[type]?.add(action)
                        }
                    }
                }
                type
            }
        }
    }

    private fun sendPushTopicsUpdateEvent(subscribeAction: SubscribeAction) {
        val curAction: SubscribeAction = subscribeAction
        // Only push changes are broadcast; other actions return without posting.
        if (curAction != SubscribeAction.PUSH) {
            return
        }
        // Sends the full set, not just the changed type: if the types with ids 3 and 7 both hold
        // PUSH, listeners receive {3, 7}.
        var topics =
            subscriptionActions.filter { it.value.contains(SubscribeAction.PUSH) }.keys.map {
                it.typeId
            }.toSet()
        EventBus.post(SettingEvent::class) { it.onUpdateSubscribedPushTopics(topics) }
    }

    fun getCurrentAction(): SubscribeAction? {
        return currentAction
    }

    fun setCurrentAction(subscribeAction: SubscribeAction?) {
        currentAction = subscribeAction
    }

    /**
     * toMutableList works on a copy, so removing RALDENO_ACCESS_UPDATES for users without access
     * leaves the user's list unchanged.
     */
    fun getVisibleSubscriptionTypes(): List<SubscriptionType> {
        val list = accountRepo.user.subscriptionPageVisibleTopics.toMutableList()
        if (!accountRepo.user.isAccessUser) {
            list.remove(SubscriptionType.RALDENO_ACCESS_UPDATES)
        }
        return list
    }

    fun isSubscribed(
        subscriptionType: SubscriptionType,
        subscribeAction: SubscribeAction
    ): Boolean {
        // A type missing from the map counts as not subscribed.
        return subscriptionActions[subscriptionType]?.contains(subscribeAction) ?: false
    }

    fun getRefreshEvent(): LiveData<Event<Unit>> = refreshEvent

    fun getPushPermissionEvent(): LiveData<Event<Unit>> = pushPermissionEvent

    fun getUpdateState(): LiveData<Event<Result<Unit>>> = updateState

    fun getFetchState(): LiveData<Event<Result<Unit>>> = fetchState

    fun toggleSubscription(
        subscribeAction: SubscribeAction, isSubscribe: Boolean,
        subscriptionType: SubscriptionType
    ) {
        // Subscribing to PUSH needs system notifications to be on; if they are off, the settings
        // screen opens and no request is sent.
        if (isSubscribe) {
            if (subscribeAction == SubscribeAction.PUSH) {
                if (PushNotificationUtils.isNotificationsEnabled()) {
                    subscribe(subscriptionType, subscribeAction)
                } else {
                    PushNotificationUtils.openNotificationSetting()
                }
            } else {
                subscribe(subscriptionType, subscribeAction)
            }
        } else {
            unsubscribe(subscriptionType, subscribeAction)
        }
    }

    fun subscribe(type: SubscriptionType, action: SubscribeAction) {
        // Loading is posted on the calling thread before the coroutine starts, so observers see it
        // at once.
        updateState.value = Event(Result.Loading())
        viewModelScope.launch {
            try {
                subscriptionRepository.subscribeTopics(action, setOf(type.typeId))
                // The map changes only after the repository call returns, so a thrown exception
                // leaves local state as it was.
                subscriptionActions[type]?.add(action)
                // Runs after the map update so the broadcast push set includes this change.
                sendPushTopicsUpdateEvent(action)
                updateState.value = Event(Result.Success(Unit))
            } catch (e: Exception) {
                // Message choice: a NoInternetException keeps its own message; otherwise a null or
                // NONE network type is reported as no internet, and anything else gets the generic
                // message.
                updateState.value =
                    Event(Result.Failure(if (e is NoInternetException) e.message else if (Device.networkType == null || Device.networkType == NetworkType.NONE) NoInternetException().message else CommonException.Generic().message!!))
            }
        }
    }

    fun unsubscribe(type: SubscriptionType, action: SubscribeAction) {
        updateState.value = Event(Result.Loading())
        viewModelScope.launch {
            try {
                subscriptionRepository.unsubscribeTopics(action, setOf(type.typeId))
                // Removal happens only after success, the same as the add in subscribe, and
                // failures use the same message rules.
                subscriptionActions[type]?.remove(action)
                sendPushTopicsUpdateEvent(action)
                updateState.value = Event(Result.Success(Unit))
            } catch (e: Exception) {
                updateState.value =
                    Event(Result.Failure(if (e is NoInternetException) e.message else if (Device.networkType == null || Device.networkType == NetworkType.NONE) NoInternetException().message else CommonException.Generic().message!!))
            }
        }
    }

    fun fetchSubscriptionData() {
        viewModelScope.launch {
            try {
                // applySubscriptionData finishes before Success is posted, so observers calling
                // isSubscribed then see the new map.
                applySubscriptionData(subscriptionRepository.getUserSubscription())
                fetchState.value = Event(Result.Success(Unit))
            } catch (e: Exception) {
                fetchState.value =
                    Event(Result.Failure(if (e is NoInternetException) e.message else if (Device.networkType == null || Device.networkType == NetworkType.NONE) NoInternetException().message else CommonException.Generic().message!!))
            }
        }
    }

    fun onPushPermissionResult(requestCode: Int, subscriptionType: SubscriptionType) {
        // A true result subscribes to PUSH; otherwise subscriptions stay as they are and
        // pushPermissionEvent fires.
        if (PushNotificationUtils.canOpenNotificationSettings(requestCode)) {
            subscribe(subscriptionType, SubscribeAction.PUSH)
        } else {
            pushPermissionEvent.value = Event(Unit)
        }
    }

    fun reload() {
        // Replaces the shared map before signalling refresh; the fetch fills it asynchronously, so
        // refreshEvent observers may read it before server data arrives.
        subscriptionActions = getSubscriptionActions(accountRepo.user)
        refreshEvent.value = Event(Unit)
        fetchSubscriptionData()
    }
}
