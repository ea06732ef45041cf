/*
 * MainViewModel drives the main screen: it builds the bottom navigation graphs and tab states,
 * exposes skin, celebrity-chat and incoming-call state, and reacts to account, setting and
 * access-enrolment events. The init block registers the instance on the EventBus for three event
 * types, starts the launch-config fetch and loads the discovery preview; onCleared undoes each of
 * these. tabIconsFlow combines the skin, discovery preview, selected tab and tab-bar visibility
 * into the list of tab UI states the bottom bar renders. The discovery tab exists only when
 * isDiscoveryTabEnabled is true, so every tab list has either four or five entries.
 */
package com.raldeno.farfetchshop.app.viewmodel

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.accountslice.repos.CountryRepository
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.NavMode
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.subscription.SubscribeAction
import com.raldeno.appservice.subscription.SubscriptionRepository
import com.raldeno.appservice.user.AccountEvent
import com.raldeno.appservice.user.User
import com.raldeno.appservice.user.UserPreference
import com.raldeno.farfetchshop.R
import com.raldeno.farfetchshop.app.model.BottomTabUiState
import com.raldeno.farfetchshop.app.model.CustomTabUiState
import com.raldeno.farfetchshop.app.model.DefaultTabUiState
import com.raldeno.farfetchshop.app.model.IncomingCallBarUiState
import com.raldeno.pandakit.celebrity.CelebrityRepository
import com.raldeno.pandakit.content.CachedContentRepository
import com.raldeno.pandakit.discovery.DiscoveryCommonRepository
import com.raldeno.pandakit.events.SettingEvent
import com.raldeno.pandakit.favourite.FavouriteBrandsRepository
import com.raldeno.pandakit.inappmessage.InAppMessageConsumer
import com.raldeno.pandakit.navigations.NavItemName
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.repos.BrandRepository
import com.raldeno.pandakit.repos.CachedSpendLevelRepository
import com.raldeno.pandakit.repos.shouldDisableAccessOnBoarding
import com.raldeno.pandakit.repos.shouldShowTier
import com.raldeno.pandakit.repos.subscribeMacroTopics
import com.raldeno.pandakit.skin.AppSkin
import com.raldeno.pandakit.skin.AppSkinRepository
import com.raldeno.pandakit.uimodel.isInAccessOnboarding
import com.raldeno.pandakit.utils.EnrollAccessEvent
import com.raldeno.pandakit.utils.EnrollAccessUtil
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class MainViewModel internal constructor(
    internal val brandRepo: BrandRepository,
    private val countryRepo: CountryRepository,
    internal val cachedContentRepo: CachedContentRepository,
    internal val cachedSpendLevelRepo: CachedSpendLevelRepository,
    private val discoveryRepo: DiscoveryCommonRepository,
    private val favouriteBrandsRepo: FavouriteBrandsRepository,
    private val appSkinRepo: AppSkinRepository,
    internal val celebrityRepo: CelebrityRepository,
) : ViewModel(), AccountEvent, SettingEvent, EnrollAccessEvent {
    /**
     * Built once on first access, so a later change to isDiscoveryTabEnabled does not change it;
     * entries are in the same order as bottomNavItems, so the two lists can be paired by index.
     */
    val navigationGraphs: List<Int> by lazy {
        listOfNotNull(
            R.navigation.home,
            R.navigation.category,
            if (!isDiscoveryTabEnabled()) null else R.navigation.discovery,
            R.navigation.bag,
            R.navigation.me
        )
    }

    /**
     * Pairs each menu item id with its NavItemName raw value; the discover entry is dropped under
     * the same condition as its graph.
     */
    val bottomNavItems: List<Pair<Int, String>> by lazy {
        listOfNotNull(
            R.id.home to NavItemName.HOME.rawValue,
            R.id.category to NavItemName.CATEGORY.rawValue,
            if (!isDiscoveryTabEnabled()) null else R.id.discover to NavItemName.DISCOVERY.rawValue,
            R.id.bag to NavItemName.BAG.rawValue,
            R.id.me to NavItemName.ME.rawValue,
        )
    }

    /**
     * Logs failures from the init coroutine; an exception in its nested launch propagates up to
     * this handler.
     */
    val initErrorHandler = CoroutineExceptionHandler { _, throwable ->
        Logger.error("Main view model init error", throwable)
    }
    private val scopeErrorHandler = CoroutineExceptionHandler { _, throwable ->
        Logger.error("Main view model scope error", throwable)
    }

    val settingSourceEvents = MutableLiveData<Event<SettingEvent.Source>>()
    val localeChangeEvents = MutableLiveData<Event<Unit>>()

    /**
     * Persisted through KeyValueStoreDelegate; holds the content code of the last discovery
     * preview the user opened by tapping the tab, and initDiscoveryPreview compares against it.
     */
    private var KeyValueStore.latestDiscoveryContentCode: String? by KeyValueStoreDelegate("")
    /**
     * Content code paired with the tab state that replaces the discover tab icon; null means the
     * normal discover tab is shown.
     */
    private val discoveryPreviewTab = MutableStateFlow<Pair<String, CustomTabUiState>?>(null)

    /**
     * Created on first use, which is only in subscribePushTopics.
     */
    private val subscriptionRepo: SubscriptionRepository by lazy {
        SubscriptionRepository()
    }

    /**
     * WhileSubscribed(5000) keeps the upstream running for 5 s after the last collector leaves;
     * the value is null until the first emission.
     */
    val skinTintColors = SkinColorStateListFlow(cachedContentRepo.campaignSkinFlow).stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = null
    )
    val appSkin = appSkinRepo.skinFlow
    val tabSelection = appSkinRepo.toastFlow

    /**
     * Written only by moveToBackground; observers see it through the read-only backgroundEvents.
     */
    private val moveToBackgroundEvents = MutableLiveData<Event<Unit>>()
    val backgroundEvents: LiveData<Event<Unit>> = moveToBackgroundEvents

    val celebrityUpdates: SharedFlow<Unit?> = celebrityRepo.openChatPageEventFlow
    /**
     * True while the repository holds a non-null open chat page.
     */
    val celebrityChatOpen = celebrityRepo.openChatPageStateFlow.map { it != null }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = false
        )

    val incomingCallBarUiState: IncomingCallBarUiState by lazy {
        IncomingCallBarUiStateFactory()
    }
    /**
     * Counts 10,000 ms with 1,000 ms ticks; ticks do nothing, and finishing hides the incoming
     * call bar.
     */
    var incomingCallCountDownTimer =
        object : CountDownTimer(INCOMING_CALL_SHOW_TIME, INCOMING_CALL_SHOW_TIME / 10) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                incomingCallBarUiState.hide()
            }
        }

    /**
     * discoveryPreviewTab is declared above this block, because initDiscoveryPreview runs during
     * construction and would otherwise see an uninitialized property.
     */
    init {
        // Each registration here must be matched by the unregister in onCleared, or the bus keeps
        // calling a cleared view model.
        EventBus.register(AccountEvent::class, this)
        EventBus.register(SettingEvent::class, this)
        EventBus.register(EnrollAccessEvent::class, this)

        viewModelScope.launch(initErrorHandler) {
            launch { ProfileLaunchConfigsFetch(this@MainViewModel)() }
        }
        initDiscoveryPreview()
    }

    /**
     * Only controls the badge on the Me tab.
     */
    private val tabBarVisible = MutableStateFlow(false)
    private val selectedItemId = MutableStateFlow(R.id.home)
    /**
     * The primary and secondary lists are each built once and then copied per emission, never
     * mutated.
     */
    private val primaryTabUiStateList by lazy {
        CustomTabUiState.createTabs(
            AppSkin.PRIMARY,
            bottomNavItems,
            isDiscoveryTabEnabled()
        )
    }
    private val secondaryTabUiStateList by lazy {
        CustomTabUiState.createTabs(
            AppSkin.SECONDARY,
            bottomNavItems,
            isDiscoveryTabEnabled()
        )
    }
    private val defaultTabUiStateList by lazy {
        bottomNavItems.map { DefaultTabUiState(itemId = it.first) }
    }
    /**
     * Example: with PRIMARY skin, a non-null preview, bag selected and tabBarVisible true, the
     * discover tab becomes the preview state, bag gets isSelected true, me gets shouldShowBadge
     * true and the rest are unselected.
     */
    val tabIconsFlow = combine(
        appSkinRepo.skinFlow,
        discoveryPreviewTab,
        selectedItemId,
        tabBarVisible,
    ) { appSkin, discoveryPreviewTab, selectedItemId, tabBarVisible ->
        val tabUiStateList = when (appSkin) {
            AppSkin.PRIMARY -> primaryTabUiStateList
            AppSkin.SECONDARY -> secondaryTabUiStateList
            else -> defaultTabUiStateList
        }
        // For the default skin the entries are DefaultTabUiState, so only the discover replacement
        // applies and selection is not set here.
        tabUiStateList.map {
            when {
                // The preview state is used as it stands, so it is not marked selected even when
                // discover is the selected item.
                it.itemId == R.id.discover && discoveryPreviewTab != null -> discoveryPreviewTab.second
                it is CustomTabUiState -> it.copy(
                    isSelected = it.itemId == selectedItemId,
                    shouldShowBadge = it.itemId == R.id.me && tabBarVisible
                )
                else -> it
            }
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = null
    )

    /**
     * Read on every call, unlike the lazy lists above, which keep the value from their first
     * access.
     */
    fun isDiscoveryTabEnabled() = LocaleUtil.isSimplifiedChinese

    companion object {
        const val INCOMING_CALL_SHOW_TIME = 10 * 1000L
    }

    override fun onUserPreferenceDidUpdate(preference: UserPreference) {
        viewModelScope.launch(scopeErrorHandler) {
            favouriteBrandsRepo.updateBrandPreference(preference)
        }
    }

    /**
     * Runs synchronously on the caller, unlike the single-preference update, which is launched in
     * a coroutine.
     */
    override fun onUserPreferencesDidFetch(preferences: List<UserPreference>) {
        favouriteBrandsRepo.updateFromPreferences(preferences)
    }

    /**
     * Clears the cached country list and jurisdiction property before signalling, so observers
     * reloading on the event do not read stale country data.
     */
    override fun onChangeLanguage(source: SettingEvent.Source, locale: Locale) {
        countryRepo.clearCountryList()
        jurisdiction.clearCountryProperty()
        localeChangeEvents.postValue(Event(Unit))
    }

    /**
     * supervisorScope keeps one failing child of CountryChange from cancelling its siblings; the
     * source event is posted at once, without waiting for that work.
     */
    override fun onChangeCountry(source: SettingEvent.Source, locale: Locale) {
        viewModelScope.launch(scopeErrorHandler) {
            supervisorScope {
                CountryChange(this@MainViewModel)(this)
            }
        }
        settingSourceEvents.postValue(Event(source))
    }

    override fun onUserDidLogin(user: User) {
        refreshAfterLoginStatusChanged()
    }

    /**
     * The disable flag is reset first so showAccessOnBoarding does not take its consume-the-flag
     * branch; the sync runs only when no onboarding page was presented.
     */
    override fun onAccessEnrolled() {
        KeyValueStore.shouldDisableAccessOnBoarding = false
        if (true != showAccessOnBoarding()) {
            viewModelScope.launch {
                AccessEnrolledSync()()
            }
        }
    }

    override fun onUserDidLogout() {
        refreshAfterLoginStatusChanged()
    }

    /**
     * The cache is cleared before the refresh inside the coroutine; the video download check sits
     * outside it and does not wait for either.
     */
    override fun onUserProfileAndBenefitsDidFetch() {
        viewModelScope.launch(scopeErrorHandler) {
            cachedContentRepo.clearCache()
            supervisorScope { onUserProfileAndBenefitsDidFetch(this@MainViewModel) }
        }
        cachedContentRepo.checkAccessVideoDownload()
    }

    override fun onCleared() {
        EventBus.unregister(AccountEvent::class, this)
        EventBus.unregister(SettingEvent::class, this)
        EventBus.unregister(EnrollAccessEvent::class, this)
        // Stops any persisted in-app message job and the timer, so onFinish cannot hide the bar
        // after the view model is cleared.
        cancelPersistInAppMessage()
        incomingCallCountDownTimer.cancel()
    }

    /**
     * Resets the preview first, then shows one only when the content code is not blank, differs
     * from the stored code and has a non-blank small cover URL. Example: stored code A, latest B
     * with an icon gives a preview; after a tap stores B, the next call shows none. Failures are
     * logged and leave the preview null.
     */
    fun initDiscoveryPreview() {
        if (!isDiscoveryTabEnabled()) return
        viewModelScope.launch {
            discoveryPreviewTab.value = null
            try {
                discoveryRepo.getLatestContent()?.let { summary ->
                    val contentCode = summary.code
                    val shouldShowPreview = contentCode.isNotBlank() &&
                        contentCode != KeyValueStore.latestDiscoveryContentCode
                    if (shouldShowPreview) {
                        summary.preview.indexCoverImage.sm?.url?.let { iconUrl ->
                            if (iconUrl.isNotBlank()) {
                                discoveryPreviewTab.value = contentCode to CustomTabUiState(
                                    itemId = R.id.discover,
                                    iconUrl = iconUrl
                                )
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.error("Fetch discovery preview error", e)
            }
        }
    }

    fun dismissIncomingCall() {
        incomingCallCountDownTimer.cancel()
        incomingCallBarUiState.hide()
    }

    /**
     * Posts after 1.5 s; the post is skipped if viewModelScope is cancelled first.
     */
    fun moveToBackground() {
        viewModelScope.launch {
            delay(1500)
            moveToBackgroundEvents.postValue(Event(Unit))
        }
    }

    fun onBottomTabSelected(uiState: BottomTabUiState) {
        setSelectedItemId(uiState.itemId)
        // Any custom tab with a non-blank icon URL counts as the discovery preview, which only the
        // preview state created in initDiscoveryPreview has here.
        val isDiscoveryTabSelected = uiState is CustomTabUiState && !uiState.iconUrl.isNullOrBlank()
        if (isDiscoveryTabSelected) {
            // Stores the previewed code as seen so initDiscoveryPreview will not show it again;
            // stores null if no preview was set.
            KeyValueStore.latestDiscoveryContentCode = discoveryPreviewTab.value?.first
            discoveryPreviewTab.value = null
        }
    }

    fun refreshAfterLoginStatusChanged() {
        // The result is ignored here; only the side effects of the call matter.
        showAccessOnBoarding()
        viewModelScope.launch(scopeErrorHandler) {
            supervisorScope { refreshAfterLoginStatusChanged(this@MainViewModel) }
        }
    }

    fun updateOpenChatPage() {
        celebrityRepo.updateOpenChatPage()
    }

    fun refreshAppSkin() {
        appSkinRepo.clearToast()
    }

    /**
     * Three cases: a set disable flag is consumed and clears the onboarding requirement;
     * otherwise, when shouldShowTier holds, the bronze onboarding event is posted if required and
     * the onboarding page is presented; otherwise the requirement is cleared. Returns true only
     * when the page is presented; comparing with true treats a null flag as false.
     */
    fun showAccessOnBoarding(): Boolean {
        return if (true == KeyValueStore.shouldDisableAccessOnBoarding) {
            KeyValueStore.shouldDisableAccessOnBoarding = false
            EnrollAccessUtil.isEnrollAccessOnboardingRequired = false
            false
        } else if (shouldShowTier) {
            if (EnrollAccessUtil.isEnrollAccessOnboardingRequired) {
                EventBus.post(EnrollAccessEvent::class) { it.onAccessBronzeOnboarding() }
            }
            isInAccessOnboarding = true
            Navigator.current.navigate(
                R.string.page_access_onboarding.pageName, mode = NavMode.PRESENT
            )
            true
        } else {
            EnrollAccessUtil.isEnrollAccessOnboardingRequired = false
            false
        }
    }

    fun toggleIncomingCallTimer(shouldStart: Boolean) {
        if (shouldStart) {
            incomingCallCountDownTimer.start()
        } else {
            incomingCallCountDownTimer.cancel()
        }
    }

    fun subscribePushTopics() {
        // NonCancellable lets the subscription finish even if the view model is cleared meanwhile;
        // failures are only logged.
        viewModelScope.launch(NonCancellable) {
            try {
                subscriptionRepo.subscribeMacroTopics(SubscribeAction.PUSH)
            } catch (e: Exception) {
                Logger.error("Failed to subscribe push macro topics on main activity", e)
            }
        }
    }

    fun syncAfterBackToForeground() {
        viewModelScope.launch(scopeErrorHandler) {
            // The fully qualified name calls the top-level function; an unqualified call would
            // resolve to this member and recurse.
            com.raldeno.farfetchshop.app.viewmodel.syncAfterBackToForeground()
        }
    }

    fun setTabBarVisible(shouldShow: Boolean) {
        tabBarVisible.value = shouldShow
    }

    fun setSelectedItemId(itemId: Int) {
        selectedItemId.value = itemId
    }

    fun cancelPersistInAppMessage(shouldResetPresent: Boolean = false) {
        // Marks the app as not in the foreground before cancelling the persist job; by default the
        // present state is kept.
        InAppMessageConsumer.setOnForeground(false)
        InAppMessageConsumer.cancelPersistJob(shouldResetPresent)
    }

    fun consumeInAppMessage() {
        // The foreground flag is set before consuming so the consumer treats the messages as shown
        // in the foreground.
        InAppMessageConsumer.setOnForeground(true)
        viewModelScope.launch {
            ConsumeInAppMessage()()
        }
    }

    fun startPersistInAppMessage() {
        InAppMessageConsumer.setColdStartLaunchFinished(true)
    }
}
