/*
 * Runs a campaign subscription flow. applyParameters checks and stores a mode, a campaign name and
 * jsFuncName, and dispatchModeResult then acts on the stored mode. LOAD reports a status that was
 * saved earlier. CLICK either subscribes the user or asks them to log in. Subscribing picks SMS
 * and/or PUSH from phone verification and notification state, runs the chosen actions in parallel
 * and saves a per-user, per-campaign flag in KeyValueStore. Every outcome is posted as an Event on
 * one LiveData. When notifications are off, or the user is in the China region without a verified
 * phone, a two-button prompt sends them to notification settings or to phone binding.
 * applyParameters should run first, because the campaign key depends on campaignName.
 */
package com.raldeno.pandakit.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.subscription.SubscribeAction
import com.raldeno.appservice.subscription.SubscriptionRepository
import com.raldeno.appservice.user.User
import com.raldeno.pandakit.R
import com.raldeno.pandakit.events.SettingEvent
import com.raldeno.pandakit.repos.SubscriptionType
import com.raldeno.pandakit.repos.subscribedTopics
import com.raldeno.pandakit.utils.PushNotificationUtils
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class CampaignSubscriptionViewModel(private val subscriptionRepository: SubscriptionRepository) :
    ViewModel() {

    enum class CampaignMode {
        CLICK, LOAD
    }

    enum class SuccessType {
        SUBSCRIBED_TOAST, SUBSCRIBED, LOGIN, BIND_PHONE
    }

    companion object {
        const val KEY_IS_SUBSCRIBED = "isSubscribed"
        const val KEY_MODE = "mode"
        const val KEY_NAME = "campaignName"
    }
    /**
     * These three fields are set together by applyParameters only when all of them are valid, and
     * they are cleared together in every other case.
     */
    private var campaignMode: CampaignMode? = null
    private var campaignName: String? = null
    private var jsFuncName: String? = null
    private var subscribing: Boolean = false
    private val result by lazy { MutableLiveData<Event<Result<SuccessType>>>() }
    private val promptText =
        "${localizedString(R.string.pandakit_campaignsubscription_popup_title)}\n${
            localizedString(R.string.pandakit_campaignsubscription_toast_content)
        }"
    private val errorMessage = localizedString(R.string.pandakit_error_campaign_subscription)
    /**
     * Maps each campaign key (userId_campaignName, from getCampaignKey) to a subscribed flag,
     * stored through KeyValueStoreDelegate.
     */
    private var KeyValueStore.campaignSubscriptionStatus: MutableMap<String, Boolean>? by KeyValueStoreDelegate()

    /**
     * Missing notification permission is checked before a missing phone, so a China-region user
     * lacking both is first offered notification opt-in. getPopupContent and
     * openSettingOrBindPhone use the same order, and null means nothing is missing.
     */
    fun getConfirmText(): String? {
        return when {
            !isPushEnabled() -> localizedString(R.string.pandakit_optin_agree)
            LocaleUtil.isChinaRegion && !isPhoneBound() -> {
                localizedString(R.string.pandakit_bind_phone_agree)
            }
            else -> {
                null
            }
        }
    }

    fun getPopupContent(): String? {
        return when {
            !isPushEnabled() -> localizedString(R.string.pandakit_campaignsubscription_notification_popup_content)
            LocaleUtil.isChinaRegion && !isPhoneBound() -> {
                localizedString(R.string.pandakit_campaignsubscription_phone_popup_content)
            }
            else -> {
                null
            }
        }
    }

    fun getResultLiveData(): MutableLiveData<Event<Result<SuccessType>>> {
        return result
    }

    fun getPromptText() = promptText

    /**
     * Saves false for the current campaign before posting the failure. With no user or no campaign
     * name, nothing is saved, but the failure is still posted.
     */
    fun emitFailure() {
        saveSubscriptionStatus(false)
        result.value = Event(Result.Failure(errorMessage))
    }

    fun setSubscribing(isSubscribing: Boolean) {
        subscribing = isSubscribing
    }

    fun getSubscribing() = subscribing

    fun isPushEnabled() = PushNotificationUtils.isNotificationsEnabled()

    fun isPhoneBound(): Boolean {
        // Having no logged-in user counts as not bound.
        return accountRepo.user?.let { user ->
            isPhoneVerified(user)
        } ?: false
    }

    fun isPhoneVerified(user: User): Boolean {
        return user.phoneNumberStatus == User.PhoneNumberStatus.VERIFIED
    }

    fun isCampaignSubscribed(): Boolean {
        // A missing key and a missing map entry both read as not subscribed.
        return getCampaignKey()?.let {
            KeyValueStore.campaignSubscriptionStatus?.get(it)
        } ?: false
    }

    /**
     * Outside the China region, only disabled notifications trigger the prompt; a missing phone
     * does not.
     */
    fun shouldShowPrompt(): Boolean {
        return !isPushEnabled() || (LocaleUtil.isChinaRegion && !isPhoneBound())
    }

    fun isPushAndPhoneMissing(): Boolean {
        return !isPushEnabled() && !isPhoneBound()
    }

    /**
     * Used as shouldShowToast in subscribeAvailableActions. For example, China region with push on
     * and an unverified phone gives false, so plain SUBSCRIBED is posted. Outside China with push
     * on and no phone gives true.
     */
    fun isSmsRequired(): Boolean {
        return when {
            isPushEnabled() && isPhoneBound() -> true
            !LocaleUtil.isChinaRegion && !isPhoneBound() -> true
            else -> false
        }
    }

    fun subscribeAvailableActions(callbackOnError: Boolean) {
        // Example: a verified phone with notifications off gives [SMS]. Neither condition gives an
        // empty array, so no request is sent and the prompt path takes over.
        val actions = listOfNotNull(
            if (isPhoneBound()) SubscribeAction.SMS else null,
            if (isPushEnabled()) SubscribeAction.PUSH else null
        ).toTypedArray()
        if (actions.isNotEmpty()) {
            subscribe(
                subscribeActions = actions,
                callbackOnError = callbackOnError,
                shouldShowToast = isSmsRequired(),
                dismissPrompt = false
            )
        } else {
            promptIfNeeded()
        }
    }

    /**
     * Outside the China region with push enabled, neither branch matches and nothing is posted.
     */
    fun openSettingOrBindPhone() {
        if (!isPushEnabled()) {
            PushNotificationUtils.openNotificationSetting()
        } else if (LocaleUtil.isChinaRegion && !isPhoneBound()) {
            result.value = Event(Result.Success(SuccessType.BIND_PHONE))
        }
    }

    fun requestLogin() {
        subscribeAvailableActions(callbackOnError = true)
    }

    /**
     * The prompt's message and button text are non-null whenever this check passes, because
     * getPopupContent and getConfirmText test the same conditions.
     */
    fun promptIfNeeded() {
        if (!shouldShowPrompt()) {
            return
        }
        val notificationPrompt = PromptFragment.create {
            ctaStyle = PromptFragment.CTAStyle.DUO
            titleRes = R.string.pandakit_campaignsubscription_popup_title
            message = getPopupContent()
            positiveBtnString = getConfirmText()
            negativeBtnRes = R.string.appkit_cancel
        }
        notificationPrompt.positiveClickListener = android.view.View.OnClickListener {
            notificationPrompt.dismissAllowingStateLoss()
            openSettingOrBindPhone()
        }
        notificationPrompt.negativeClickListener = android.view.View.OnClickListener {
            notificationPrompt.dismissAllowingStateLoss()
            // Failure is posted only when both channels are missing. If the user declines while
            // one channel is available, the earlier result stands.
            if (isPushAndPhoneMissing()) {
                emitFailure()
            }
        }
        notificationPrompt.showSafely()
    }

    fun saveSubscriptionStatus(isSubscribed: Boolean) {
        val key = getCampaignKey() ?: return
        // The first write creates the map. Later writes update the map that was read and assign it
        // back, so the delegate's setter runs again.
        if (KeyValueStore.campaignSubscriptionStatus == null) {
            KeyValueStore.campaignSubscriptionStatus = mutableMapOf(Pair(key, isSubscribed))
        } else {
            KeyValueStore.campaignSubscriptionStatus = KeyValueStore.campaignSubscriptionStatus?.apply {
                put(key, isSubscribed)
            }
        }
    }

    /**
     * Builds a one-entry map under KEY_IS_SUBSCRIBED.
     */
    fun buildStatusMap(isSubscribed: Boolean) = mapOf(KEY_IS_SUBSCRIBED to isSubscribed)

    // Subscription status is stored per user and campaign.
    fun getCampaignKey() = accountRepo.user?.id?.let { userId ->
        campaignName?.let {
            "${userId}_$it"
        }
    }

    fun subscribe(
        subscribeActions: Array<SubscribeAction>,
        callbackOnError: Boolean,
        shouldShowToast: Boolean,
        dismissPrompt: Boolean
    ) {
        // Runs in viewModelScope, so it is cancelled when the ViewModel is cleared. If any action
        // throws, control jumps to catch, and no status is saved and no success is posted.
        viewModelScope.launch {
            try {
                subscribeAction(subscribeActions)

                if (subscribeActions.contains(SubscribeAction.PUSH)) {
                    // Tells SettingEvent listeners the full set of push topics: NEW_UPDATES joined
                    // with any stored topics. For example, stored {a} becomes {NEW_UPDATES id, a}.
                    EventBus.post(SettingEvent::class) {
                        it.onUpdateSubscribedPushTopics(
                            setOf(SubscriptionType.NEW_UPDATES.typeId).union(KeyValueStore.subscribedTopics
                                ?: emptySet())
                        )
                    }
                }
                saveSubscriptionStatus(true)
                if (shouldShowToast) {
                    result.value = Event(Result.Success(SuccessType.SUBSCRIBED_TOAST))
                } else {
                    result.value = Event(Result.Success(SuccessType.SUBSCRIBED))
                }
                // After a success, the prompt is shown again if a channel is still missing, so the
                // user can add it. subscribeAvailableActions passes false, which allows that
                // prompt.
                if (!dismissPrompt) {
                    promptIfNeeded()
                }
            } catch (ex: Exception) {
                Logger.error("Failed to subscribe NewUpdates in campaign subscription with error", ex)
                // With callbackOnError false, the error is only logged and observers receive
                // nothing.
                if (callbackOnError) {
                    emitFailure()
                }
            }
        }
    }

    // Subscribes all actions in parallel and waits for every one to finish.
    suspend fun subscribeAction(actions: Array<SubscribeAction>) {
        // Inside coroutineScope, a failing child cancels its siblings and the exception is
        // rethrown to the catch in subscribe. An empty array returns at once.
        coroutineScope {
            actions.map {
                launch {
                    subscriptionRepository.subscribeTopics(it, setOf(SubscriptionType.NEW_UPDATES.typeId))
                }
            }.joinAll()
        }
    }

    fun clearCampaignParams() {
        jsFuncName = null
        campaignName = null
        campaignMode = null
    }

    fun applyParameters(parameters: Map<String, Any?>, jsFuncName: String?): Boolean {
        // Matching is case-insensitive, so "click" or "Load" maps to the enum. Non-string values
        // give null.
        val mode = parameters[KEY_MODE]?.let {
            if (it is String) {
                CampaignMode.valueOf(it.uppercase())
            } else {
                null
            }
        }
        val campaignName = parameters[KEY_NAME] as? String
        val isParamsMissing =
            jsFuncName.isNullOrBlank() || campaignName.isNullOrBlank() || mode == null
        // Only CLICK reports missing parameters as a failure. LOAD, or a missing mode, just clears
        // the state without posting anything.
        if (mode == CampaignMode.CLICK && isParamsMissing) {
            result.value = Event(Result.Failure(errorMessage))
        }
        if (!isParamsMissing) {
            this.jsFuncName = jsFuncName
            this.campaignName = campaignName
            campaignMode = mode
        } else {
            clearCampaignParams()
        }
        return !isParamsMissing
    }

    /**
     * Does nothing when campaignMode is null, for example after applyParameters rejected its
     * input.
     */
    fun dispatchModeResult() {
        when (campaignMode) {
            CampaignMode.CLICK -> {
                // A non-blank username counts as logged in and goes straight to subscribing, with
                // errors reported. Otherwise LOGIN is posted for the observer to handle.
                if (!accountRepo.user?.username.isNullOrBlank()) {
                    requestLogin()
                } else {
                    result.value = Event(Result.Success(SuccessType.LOGIN))
                }
            }
            CampaignMode.LOAD -> {
                // LOAD relies only on the stored status; when the campaign is not subscribed,
                // nothing is posted.
                if (isCampaignSubscribed()) {
                    result.value = Event(Result.Success(SuccessType.SUBSCRIBED))
                }
            }
            else -> {
            }
        }
    }
}
