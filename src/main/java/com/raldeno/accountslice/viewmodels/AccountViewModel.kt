/*
 * Backs the account page by loading the page configuration, the loyalty card, access messages,
 * wallet headers, order status, floating windows and a paged recommendation list, and exposing
 * each as LiveData or Compose state. Work starts in init and in the event-bus callbacks:
 * refreshAll fans out into independent coroutines on viewModelScope, while onRefresh runs the same
 * loads but reports one combined outcome through claimResult. Actions tapped while logged out are
 * stored in pendingFunction and replayed by handleAfterLogin. Floating-window dismissals and the
 * star-bubble flag are stored through key-value delegates declared at the bottom. The top-level
 * OrderType extensions map each order status to its label, icon, accessibility description and
 * list filter.
 */
package com.raldeno.accountslice.viewmodels

import android.net.Uri
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.raldeno.accountslice.R
import com.raldeno.accountslice.models.AccessMessageModel
import com.raldeno.accountslice.models.AccessOperationMessage
import com.raldeno.accountslice.models.AccessRewardConfig
import com.raldeno.accountslice.models.AccountHeadModel
import com.raldeno.accountslice.models.AccountItemModel
import com.raldeno.accountslice.models.AfterLoginFunction
import com.raldeno.accountslice.models.Campaign
import com.raldeno.accountslice.models.CampaignModel
import com.raldeno.accountslice.models.LoyaltyCardModel
import com.raldeno.accountslice.models.MePage
import com.raldeno.accountslice.models.Wallet
import com.raldeno.accountslice.models.hasLoggedIn
import com.raldeno.accountslice.repos.CreditRepository
import com.raldeno.accountslice.repos.MeRepository
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.store.EncryptedKeyValueStore
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appkit.utils.combine
import com.raldeno.appkit.utils.sha1
import com.raldeno.appservice.affiliate.AffiliateProfile
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.marketing.SpendLevel
import com.raldeno.appservice.marketing.SpendLevelRepository
import com.raldeno.appservice.message.AccessMessage
import com.raldeno.appservice.message.AccessMessageCode
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.order.OrderItems
import com.raldeno.appservice.order.OrderType
import com.raldeno.appservice.privatedomain.PrivateDomainProfile
import com.raldeno.appservice.user.AccountEvent
import com.raldeno.appservice.user.User
import com.raldeno.appservice.user.UserPreference
import com.raldeno.pandakit.content.CachedContentRepository
import com.raldeno.pandakit.content.models.AccessVideoModel
import com.raldeno.pandakit.content.models.FloatingWindow
import com.raldeno.pandakit.content.models.getDefaultImage
import com.raldeno.pandakit.content.models.isAccessVideoEnable
import com.raldeno.pandakit.content.models.isDownloadCompleted
import com.raldeno.pandakit.discovery.DiscoveryCommonRepository
import com.raldeno.pandakit.events.SettingEvent
import com.raldeno.pandakit.exoplayer.ExoPlayerUtils
import com.raldeno.pandakit.exoplayer.isDownloaded
import com.raldeno.pandakit.navigations.DesignerParameter
import com.raldeno.pandakit.navigations.OrderListParameter
import com.raldeno.pandakit.recommendation.ProductDetail
import com.raldeno.pandakit.repos.AccessMessageRepository
import com.raldeno.pandakit.repos.PreferenceRepository
import com.raldeno.pandakit.repos.PromoRepository
import com.raldeno.pandakit.repos.shouldDisableAccessOnBoarding
import com.raldeno.pandakit.repos.syncProfileAndBenefits
import com.raldeno.pandakit.skin.AppSkin
import com.raldeno.pandakit.skin.AppSkinRepository
import com.raldeno.pandakit.utils.Feature
import com.raldeno.pandakit.utils.ListState
import com.raldeno.pandakit.utils.OneClickLoginEvent
import com.raldeno.pandakit.utils.currentTier
import com.raldeno.pandakit.utils.hasBirthday
import com.raldeno.pandakit.utils.isAccessUser
import com.raldeno.pandakit.utils.isNonAccessUser
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import java.util.Locale
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appservice.jurisdiction.CountryProperty

/**
 * Property initializers run top to bottom before the init block, so appSkinFlow must stay declared
 * above loyaltyCard and affiliateEnabled, whose initial values read it or the account repository.
 * If it were declared later, buildLoyaltyCardModel would read it before it is set.
 */
class AccountViewModel(
    internal val meRepository: MeRepository,
    private val spendLevelRepo: SpendLevelRepository,
    private val cachedContentRepo: CachedContentRepository,
    internal val discoveryRepo: DiscoveryCommonRepository,
    private val msgRepo: AccessMessageRepository,
    internal val creditRepo: CreditRepository,
    private val promoRepo: PromoRepository,
    private val skinRepo: AppSkinRepository
) : ViewModel(), AccountEvent, SettingEvent, OneClickLoginEvent {

    /**
     * Ready means the current access video has finished downloading, while available only reflects
     * the cached-content switch, so content can be available but not yet ready.
     */
    fun isContentReady(): Boolean = cachedContentRepo.currentAccessVideoModel().isDownloadCompleted()
    fun isContentAvailable(): Boolean = cachedContentRepo.isAccessVideoEnabled()
    val appSkinFlow: StateFlow<AppSkin?> = skinRepo.skinFlow

    val accountItems = mutableListOf<AccountItemModel>()
    /**
     * Seeded synchronously with a placeholder card so the page has something to draw before
     * fetchLoyaltyCardModelAsync replaces it through applyMePageResult.
     */
    val loyaltyCard = MutableLiveData<LoyaltyCardModel?>(buildLoyaltyCardModel())
    /**
     * Null means not loaded yet. Logout and a failed page fetch both set an empty list, so the UI
     * can tell "nothing to show" apart from "still loading".
     */
    var rewardItems = mutableStateOf<List<Campaign.Item>?>(null)
        private set
    val campaignModel = mutableStateOf<CampaignModel?>(null)
    val orderItems = mutableStateOf<List<OrderItems.Item>?>(null)

    private var rewardConfigs = MutableLiveData<List<AccessRewardConfig>>(emptyList())
    private var accessMessages = MutableLiveData<List<AccessMessageModel>>(emptyList())
    val unitEvent = MutableLiveData<Event<Unit>>()
    /**
     * Built from accessMessages, which fetchAccessMessage writes, and rewardConfigs, which
     * applyMePageResult writes, through the appkit combine helper and AccessMessagesCombiner.
     */
    var accessOperationMessages: LiveData<List<AccessOperationMessage>> =
        accessMessages.combine(rewardConfigs) { accessMessage, rewardConfig ->
            AccessMessagesCombiner.combineAccessMessages(accessMessage, rewardConfig)
        }
        private set

    val creditHeadItem = mutableStateOf<Wallet.HeadItem.Data?>(null)
    val couponHeadItem = mutableStateOf<Wallet.HeadItem.Data?>(null)
    val floatingWindowState = mutableStateOf<FloatingWindow?>(null)
    /**
     * The first list holds carousel banners and the second holds grid banners. A null pair means
     * there is no page data, either after logout or after a failed fetch.
     */
    val bannerItems = mutableStateOf<Pair<List<Wallet.BannerItem>?, List<Wallet.BannerItem>?>?>(null)
    /**
     * Shows Loading while onRefresh runs, and refreshAll checks it to avoid starting a duplicate
     * loyalty and page load during a pull-to-refresh.
     */
    val claimResult = MutableLiveData<Event<Result<Unit>>>()

    /**
     * The pager's factory assigns this each time it builds a source, so invalidate always reaches
     * the newest one. It stays null until the first page is requested, which makes the earlier
     * invalidate calls no-ops.
     */
    var recommendationSource: RecommendationSource? = null
    /**
     * Holds the window last saved. fetchFloatingWindow compares against it so the state is only
     * republished when the chosen window changes.
     */
    private var floatingWindow: FloatingWindow? = null
    private var selectedGender: String? = null
    var gridState: LazyGridState? = null

    val listStates = mutableMapOf<String, ListState>()
    private val redeemResult = MutableLiveData<Event<Result<Unit>>>()
    val redeemResultLiveData: LiveData<Event<Result<Unit>>> get() = redeemResult
    val headModel = MutableLiveData<AccountHeadModel?>()
    private val orderListEvent = MutableLiveData<Event<OrderListParameter.Type>>()
    val orderListLiveData: LiveData<Event<OrderListParameter.Type>> get() = orderListEvent
    private val messageCenterEvent = MutableLiveData<Event<Unit>>()
    val messageCenterLiveData: LiveData<Event<Unit>> = messageCenterEvent
    private val loginRequestEvent = MutableLiveData<Event<Boolean>>()
    val loginRequestLiveData: LiveData<Event<Boolean>> get() = loginRequestEvent
    private val affiliateEnabled = MutableLiveData(isAffiliateEnabled())
    val affiliateEnabledLiveData: LiveData<Boolean> get() = affiliateEnabled
    private val orderReviewPending = MutableLiveData<Boolean>()
    val orderReviewPendingLiveData: LiveData<Boolean> get() = orderReviewPending
    val accessVideoDownloaded = mutableStateOf(false)

    /**
     * Pages hold 40 items and the next page is requested 10 items before the end. cachedIn keeps
     * loaded pages for the lifetime of viewModelScope, and each invalidate makes the pager build a
     * fresh RecommendationSource through the factory.
     */
    val recommendationFlow: Flow<PagingData<ProductDetail>> = Pager(
        config = PagingConfig(pageSize = 40, prefetchDistance = 10),
        pagingSourceFactory = { RecommendationSource(meRepository).apply { recommendationSource = this } }
    ).flow.cachedIn(viewModelScope)

    /**
     * Both jobs are kept so a new load can cancel the previous one and so isFetching can report
     * whether either is still running.
     */
    private var loyaltyJob: Job? = null
    private var accessMessageJob: Job? = null
    private var downloadListener: DownloadManager.Listener? = null
    /**
     * Holds the action the user attempted while logged out. It is set by clickCollect,
     * openInAppMessageCenter and openOrderList, and handleAfterLogin consumes and resets it.
     */
    private var pendingFunction = AfterLoginFunction.NONE

    /**
     * Holds the value returned by fetchRecentlyViewedProductsCount, which getHeadModel passes as
     * historyCount. It reads "--" while logged out or when the recently viewed feature is off.
     */
    var memberId = "--"
        private set

    /**
     * Evaluated on every read, so a feature-flag or locale change shows up the next time the title
     * is drawn.
     */
    val socialCommerceTitle: String
        get() = localizedString(
            if (Feature.SOCIAL_COMMERCE_NEW_ENTRANCE.isEnabled()) R.string.account_me_fashion_star_title
            else R.string.account_me_gravity_star_plan
        )

    /**
     * Registration happens before the first refreshAll, so events posted during loading still
     * reach this instance. onCleared undoes all three registrations and the download listener.
     */
    init {
        EventBus.register(SettingEvent::class, this)
        EventBus.register(AccountEvent::class, this)
        EventBus.register(OneClickLoginEvent::class, this)
        refreshAll()
        observeDownloads()
    }

    /**
     * The current value is passed to the repository and replaced by what it returns. Logging out
     * or disabling the feature resets it to the placeholder.
     */
    internal suspend fun fetchRecentlyViewedProductsCount() {
        if (hasLoggedIn && PreferenceRepository.isRecentlyViewedEnabled()) {
            memberId = meRepository.fetchRecentlyViewedProductsCount(memberId)
        } else {
            memberId = "--"
        }
    }

    fun getAccessVideo(): AccessVideoModel? {
        return cachedContentRepo.currentAccessVideoModel()
    }

    // The star bubble is shown once: the stored flag is cleared when it is consumed.
    fun shouldShowStarBubble(): Boolean {
        // With no skin or the default skin, the method returns before touching the stored flag, so
        // the bubble can still appear later once a different skin applies. A null stored value
        // also suppresses it.
        if (skinRepo.skinFlow.value.let { it == null || it == AppSkin.DEFAULT }) return false
        val shouldShow = EncryptedKeyValueStore.shouldShowStarBubble ?: return false
        if (shouldShow) {
            EncryptedKeyValueStore.shouldShowStarBubble = false
        }
        return shouldShow
    }

    /**
     * The message is marked redeemed before the request completes and reverted if the request
     * throws. redeemResult moves from Loading to either Success or a localized Failure, and a
     * missing promo offer sends a null code unchanged to the repository.
     */
    fun subscribeBenefit(messageModel: AccessMessageModel) {
        viewModelScope.launch {
            try {
                redeemResult.value = Event(Result.Loading())
                messageModel.updateMessageStatus(true)
                val promoCode = messageModel.promoOffer?.code
                promoRepo.subscribeToBenefit(promoCode)
                redeemResult.value = Event(Result.Success(Unit))
            } catch (e: Exception) {
                Logger.error("Fail to claim access message in Me page", e)
                messageModel.updateMessageStatus()
                redeemResult.value = Event(Result.Failure(localizedString(R.string.pandakit_redeem_error)))
            }
        }
    }

    // Re-emits the current list so observers pick up the changed claim state.
    private fun AccessMessageModel.updateMessageStatus(hasClaimed: Boolean = false) {
        // Writing the same list back through postValue is what notifies observers of
        // accessMessages, since only a field inside one element changed.
        redeemed.value = hasClaimed
        accessMessages.postValue(accessMessages.value)
    }

    /**
     * Access users get a SpendLevel with the tier "placeholder_tier" and every other field null,
     * and everyone else gets no spend level. The placeholder stays until a fetched card arrives.
     */
    private fun buildLoyaltyCardModel(): LoyaltyCardModel {
        val user = accountRepo.user
        return LoyaltyCardModel(
            spendLevel = if (user.isAccessUser) {
                SpendLevel("placeholder_tier", null, null, null, null, null, null)
            } else {
                null
            },
            starSkin = appSkinFlow
        )
    }

    /**
     * Errors are caught inside the async block, so await does not throw for them. The first
     * element of the pair is true on failure with a null page, and applyMePageResult branches on
     * that flag.
     */
    private suspend fun fetchMePageConfigurationAsync(coroutineScope: CoroutineScope): Deferred<Pair<Boolean, MePage?>> {
        return coroutineScope.async {
            try {
                false to meRepository.fetchMePage()
            } catch (e: Exception) {
                Logger.error("Fetch Me Page B&W Configuration Fails", e)
                true to null
            }
        }
    }

    /**
     * Non-access users get a card without a spend level and no request is made. A fetch error
     * gives that same card, while cancellation gives null, which applyMePageResult treats as "keep
     * the current card".
     */
    private suspend fun fetchLoyaltyCardModelAsync(coroutineScope: CoroutineScope): Deferred<LoyaltyCardModel?> {
        return coroutineScope.async {
            if (!accountRepo.user.isAccessUser) {
                return@async LoyaltyCardModel(starSkin = appSkinFlow)
            }
            try {
                val spendLevel = spendLevelRepo.getSpendLevel()
                LoyaltyCardModel(spendLevel, starSkin = appSkinFlow)
            } catch (e: Exception) {
                if (e is CancellationException) null else LoyaltyCardModel(starSkin = appSkinFlow)
            }
        }
    }

    /**
     * The profile and benefits are synced first so the access status and tier are current before
     * the page and card are fetched. Those two then run concurrently as children of this
     * coroutine, while the floating-window and order-summary calls start their own coroutines and
     * are not awaited. Success is posted only after both awaits, and a throw from the sync skips
     * all later steps.
     */
    fun onRefresh() {
        viewModelScope.launch {
            try {
                claimResult.value = Event(Result.Loading())
                accountRepo.syncProfileAndBenefits()
                val accountConfig = fetchMePageConfigurationAsync(this)
                val loyaltyCard = fetchLoyaltyCardModelAsync(this)
                fetchFloatingWindow()
                fetchOrderSummaries()
                recommendationSource?.invalidate()
                val configResult = accountConfig.await()
                val loyaltyResult = loyaltyCard.await()
                applyMePageResult(configResult, loyaltyResult)
                claimResult.value = Event(Result.Success(Unit))
            } catch (e: Exception) {
                // A NoInternetException keeps its own message. Any other error maps to the generic
                // message while the device reports a network type other than NONE, and to the
                // no-internet message otherwise; for example, a timeout on Wi-Fi shows the generic
                // text.
                val msg = when (e) {
                    is NoInternetException -> e.message
                    else -> if (Device.networkType != null && Device.networkType != NetworkType.NONE) {
                        CommonException.Generic().message!!
                    } else {
                        NoInternetException().message
                    }
                }
                claimResult.value = Event(Result.Failure(msg))
            }
        }
    }

    /**
     * refreshAll does not load floating windows, so after clearing the cache for the new country
     * they are fetched explicitly.
     */
    override fun onChangeCountry(source: SettingEvent.Source, locale: Locale) {
        cachedContentRepo.clearCache()
        fetchFloatingWindow()
        refreshAll()
    }

    /**
     * Only the page configuration and recommendations depend on gender, so the loyalty card is
     * left as is because applyMePageResult receives a null card.
     */
    override fun onChangeClientGender(source: SettingEvent.Source, genderType: GenderType) {
        cachedContentRepo.clearCache()
        recommendationSource?.invalidate()
        fetchMePageConfiguration()
    }

    /**
     * The profile fetch can change the user's affiliate status, so the affiliate flag is
     * recomputed after the full refresh is started.
     */
    override fun onUserProfileAndBenefitsDidFetch() {
        refreshAll()
        affiliateEnabled.value = isAffiliateEnabled()
    }

    /**
     * rewardItems becomes an empty list rather than null, so after logout the page shows no
     * rewards instead of a loading state.
     */
    private fun clearUserState() {
        campaignModel.value = null
        bannerItems.value = null
        rewardItems.value = emptyList()
    }

    /**
     * Uses the same rule as fetchAccessMessage: once the user has a birthday, birthday-capture
     * messages are dropped from the current list.
     */
    override fun onUserDidUpdate(user: User) {
        if (hasBirthday) {
            accessMessages.value?.let { currentMessages ->
                accessMessages.value = currentMessages.filterNot { it.isBirthdayCapture() }
            }
        }
    }

    override fun onUserDidLogout() {
        super.onUserDidLogout()
        clearUserState()
    }

    override fun onUserPreferenceDidUpdate(userPreference: UserPreference) {
        recommendationSource?.invalidate()
    }

    override fun onOneClickLoginSuccess() {
        handleAfterLogin()
    }

    /**
     * Records the dismissal time and uses up one appearance before saving, so later fetches apply
     * the frequency and count checks. For example, with frequencyValue 3 the window reappears only
     * after more than three days, and with count 1 and maxAppearanceValue above 0 it stops
     * matching at all. With no current window, only the in-memory field is cleared.
     */
    fun dismissFloatingWindow() {
        floatingWindow?.apply {
            shownAt = DateTime.now()
            count -= 1
        }
        saveFloatingWindow(floatingWindow)
        floatingWindowState.value = null
    }

    /**
     * The loyalty and page load is skipped while onRefresh is running, because onRefresh loads the
     * same data. Messages, wallet headers, order items and recommendations are always reloaded.
     */
    fun refreshAll() {
        if (claimResult.value?.peekContent() !is Result.Loading) {
            loadLoyaltyAndMePage()
        }
        fetchAccessMessage()
        fetchCreditAmountAndCouponCount()
        fetchOrderItemsStatus()
        recommendationSource?.invalidate()
    }

    /**
     * Cancelling the previous job stops an older, slower response from overwriting a newer one.
     * Unlike onRefresh, the page fetch is awaited before the card fetch starts, and a cancelled
     * job never reaches applyMePageResult.
     */
    private fun loadLoyaltyAndMePage() {
        loyaltyJob?.cancel()
        loyaltyJob = viewModelScope.launch {
            val accountConfig = fetchMePageConfigurationAsync(this)
            val configResult = accountConfig.await()
            val loyaltyCard = fetchLoyaltyCardModelAsync(this).await()
            applyMePageResult(configResult, loyaltyCard)
        }
    }

    /**
     * Only the first ME message is kept, and a birthday-capture message is dropped when the user
     * already has a birthday, so the posted list holds zero or one element. Errors and non-access
     * users both give an empty list.
     */
    private fun fetchAccessMessage() {
        if (accountRepo.user.isAccessUser) {
            accessMessageJob?.cancel()
            accessMessageJob = viewModelScope.launch {
                try {
                    accessMessages.postValue(
                        msgRepo.fetchAccessMessages(AccessMessageCode.ME)
                            .firstOrNull()
                            ?.takeIf {
                                it.type != AccessMessage.AccessType.BIRTHDAY_CAPTURE || !hasBirthday
                            }
                            ?.let { AccessMessageModel.fromAccessMessage(it) }
                            .let(::listOfNotNull)
                    )
                } catch (e: Exception) {
                    Logger.error("Fail to fetch access message in Account", e)
                    accessMessages.postValue(emptyList())
                }
            }
        } else {
            accessMessages.postValue(emptyList())
        }
    }

    /**
     * Each registration made in init and the download listener are removed here so the bus and the
     * shared download manager stop holding this instance.
     */
    override fun onCleared() {
        EventBus.unregister(SettingEvent::class, this)
        EventBus.unregister(AccountEvent::class, this)
        EventBus.unregister(OneClickLoginEvent::class, this)
        downloadListener?.let { ExoPlayerUtils.downloadManager.removeListener(it) }
        downloadListener = null
        super.onCleared()
    }

    fun requestLogin() {
        loginRequestEvent.value = Event(true)
    }

    /**
     * Only the loyalty/page job and the access-message job are tracked. The other launches in this
     * class are not counted.
     */
    fun isFetching(): Boolean {
        return loyaltyJob?.isActive == true || accessMessageJob?.isActive == true
    }

    fun isNotNonAccessUser(): Boolean {
        return !accountRepo.user.isNonAccessUser
    }

    /**
     * The stored action is replayed only when the user is now logged in, and it is reset in every
     * case, so an abandoned login cannot trigger it later. NONE falls through the else branch.
     */
    fun handleAfterLogin() {
        if (hasLoggedIn) {
            when (pendingFunction) {
                AfterLoginFunction.IN_APP_MESSAGE_CENTER -> openInAppMessageCenter()
                AfterLoginFunction.ORDER_LIST_ALL -> openOrderList(OrderListParameter.Type.ALL)
                AfterLoginFunction.ORDER_LIST_REVIEWING -> openOrderList(OrderListParameter.Type.REVIEWING)
                AfterLoginFunction.ORDER_LIST_SHIPPING -> openOrderList(OrderListParameter.Type.SHIPPING)
                AfterLoginFunction.ORDER_LIST_DELIVERED -> openOrderList(OrderListParameter.Type.DELIVERED)
                AfterLoginFunction.ORDER_LIST_RETURN -> openOrderList(OrderListParameter.Type.RETURN)
                AfterLoginFunction.COLLECT -> clickCollect()
                else -> Unit
            }
        }
        pendingFunction = AfterLoginFunction.NONE
    }

    /**
     * The credit and coupon fetches run as separate children, so one failing or being slow does
     * not hold up the other. The coupon count is only fetched for the Chinese locale, and logging
     * out clears only the credit header.
     */
    private fun fetchCreditAmountAndCouponCount() {
        if (hasLoggedIn) {
            viewModelScope.launch {
                launch { fetchCreditAmount() }
                if (LocaleUtil.isChinese) {
                    launch { fetchCouponCount() }
                }
            }
        } else {
            creditHeadItem.value = null
        }
    }

    /**
     * The listener is added only when access video is enabled at construction. It reacts only to a
     * finished download whose request id equals the sha1 of the current video source, then
     * re-checks completion on the current model.
     */
    private fun observeDownloads() {
        if (isAccessVideoEnable()) {
            downloadListener = object : DownloadManager.Listener {
                override fun onDownloadChanged(
                    downloadManager: DownloadManager,
                    download: Download,
                    finalException: Exception?
                ) {
                    if (download.request.id == getAccessVideo()?.getVideoSource()?.sha1 && download.isDownloaded) {
                        accessVideoDownloaded.value = getAccessVideo().isDownloadCompleted()
                    }
                }
            }.also { ExoPlayerUtils.downloadManager.addListener(it) }
        }
    }

    private fun updateCampaign(campaign: Campaign?) {
        campaignModel.value = CampaignModel.fromCampaign(campaign)
    }

    // Prefers the stored copy of the window when it has the same modification stamp.
    private fun FloatingWindow.matchedFloatingWindow(): FloatingWindow? {
        val matchedWindows = KeyValueStore.floatingWindows?.get(termId)
        return if (this == matchedWindows) matchedWindows else this
    }

    /**
     * A window never shown is always enabled. Once shown, it also needs a positive frequency and
     * either unlimited appearances (maxAppearanceValue 0) or a remaining count; for example,
     * frequency 2, max 3 and count 0 means disabled.
     */
    private fun FloatingWindow?.isFloatingWindowEnabled(): Boolean {
        if (this == null) return false
        if (shownAt == null) return true
        return isFrequencyMatched() && isFloatingAppearanceMatched()
    }

    private fun FloatingWindow.isFrequencyMatched(): Boolean {
        return frequencyValue > 0
    }

    private fun FloatingWindow.isFloatingAppearanceMatched(): Boolean {
        return maxAppearanceValue == 0 || count > 0
    }

    /**
     * The stored copy is resolved first so past dismissals, through shownAt and count, count
     * toward the decision.
     */
    private fun FloatingWindow?.isMatched(): Boolean {
        if (this != null) {
            val foundWindow = matchedFloatingWindow()
            if (foundWindow != null) {
                return foundWindow.isFloatingWindowEnabled()
            }
        }
        return false
    }

    /**
     * Any status other than ENROLLED qualifies, including a missing profile or status.
     */
    private suspend fun hasPrivateDomainQualification(): Boolean {
        val status = meRepository.fetchPrivateDomainProfile()?.status
        return status != PrivateDomainProfile.Status.ENROLLED
    }

    /**
     * All three must hold: a non-blank user id, an affiliate status that is present and is neither
     * NOT_ENROLLED nor INACTIVE, and the SocialCommerce attribute enabled for the current country.
     * An ACTIVE-like status in a country without the attribute still gives false.
     */
    private fun isAffiliateEnabled(): Boolean {
        if (accountRepo.user?.id.isNullOrBlank()) return false
        val status = accountRepo.user?.affiliate?.status
        val notEnrollOrNotActiveStatus = if (status != null) {
            val status1 = AffiliateProfile.Status.NOT_ENROLLED
            val status2 = AffiliateProfile.Status.INACTIVE
            listOf(status1, status2).contains(status).not()
        } else {
            false
        }
        return notEnrollOrNotActiveStatus && jurisdiction.countryProperty.isSocialCommerceEnabled()
    }

    /**
     * The stored map is copied, the entry under termId is replaced, and the whole map is written
     * back. A null value leaves storage untouched and only clears the in-memory field.
     */
    private fun saveFloatingWindow(value: FloatingWindow?) {
        if (value != null) {
            KeyValueStore.floatingWindows = KeyValueStore.floatingWindows.orEmpty().toMutableMap().apply {
                put(value.termId, value)
            }
        }
        floatingWindow = value
    }

    /**
     * On failure, banners and rewards are cleared, and the coupon header is cleared only for
     * logged-out users. On success, banners, tier rewards, non-access rewards and the campaign
     * come from the page. A null card keeps the current loyalty card, and the downloaded flag is
     * recomputed on every call.
     */
    private fun applyMePageResult(mePageResult: Pair<Boolean, MePage?>, cardModel: LoyaltyCardModel?) {
        val (isFetchFailed, mePage) = mePageResult
        if (isFetchFailed) {
            bannerItems.value = null
            rewardConfigs.value = emptyList()
            rewardItems.value = emptyList()
            if (!hasLoggedIn) {
                couponHeadItem.value = null
            }
        } else {
            if (hasLoggedIn) {
                // For logged-in users the coupon header is not taken from the page, and an item
                // that carries no value is removed.
                if (couponHeadItem.value?.value == null) {
                    couponHeadItem.value = null
                }
            } else {
                // For logged-out users the header shows the first coupon tag text from the page,
                // or nothing if there are no tags.
                couponHeadItem.value = mePage?.walletCreditCoupon
                    ?.couponTags
                    ?.firstOrNull()
                    ?.tag
                    ?.let { Wallet.HeadItem.Data(value = it) }
            }
            // Banners without a non-empty default image are dropped; for example, three carousel
            // banners with one missing image give two items. A page without a list leaves that
            // side of the pair null.
            bannerItems.value = Pair(
                mePage?.walletCarouselBanners?.mapNotNull { banner ->
                    banner.image?.getDefaultImage()?.takeIf { it.isNotEmpty() }?.let { source ->
                        Wallet.BannerItem(
                            title = banner.title,
                            subTitle = banner.subtitle,
                            image = source,
                            type = banner.type,
                            link = banner.link
                        )
                    }
                },
                mePage?.walletGridBanners?.mapNotNull { banner ->
                    banner.image?.getDefaultImage()?.takeIf { it.isNotEmpty() }?.let { source ->
                        Wallet.BannerItem(
                            title = banner.title,
                            subTitle = banner.subtitle,
                            image = source,
                            type = banner.type,
                            link = banner.link
                        )
                    }
                }
            )
            // Rewards come from the tier entry matching currentTier; for example, if the user is
            // in tier "B", only B's rewards become configs, and no matching tier gives an empty
            // list.
            rewardConfigs.value = mePage?.loyaltyTiers?.firstOrNull {
                it.tier == currentTier
            }?.rewards?.map { rewardConfig ->
                AccessRewardConfig(rewardConfig.title, rewardConfig.link)
            } ?: emptyList()
            rewardItems.value = mePage?.nonAccessRewards?.rewards ?: emptyList()
            updateCampaign(mePage?.campaign)
        }
        cardModel?.let { loyaltyCard.value = it }
        accessVideoDownloaded.value = if (isAccessVideoEnable() && getAccessVideo().isDownloadCompleted()) {
            true
        } else {
            false
        }
    }

    /**
     * Used when only gender-dependent data must reload, so the loyalty card is passed as null and
     * stays unchanged.
     */
    private fun fetchMePageConfiguration() {
        viewModelScope.launch {
            val accountConfig = fetchMePageConfigurationAsync(this).await()
            applyMePageResult(accountConfig, null)
        }
    }

    /**
     * Logged-out users get false without a request. Otherwise the WAITING_COMMENT entry's count
     * decides the flag, so a count of 2 gives true and a missing entry counts as 0. An error
     * leaves the previous value.
     */
    fun fetchOrderSummaries() {
        viewModelScope.launch {
            try {
                if (accountRepo.user?.id.isNullOrBlank()) {
                    orderReviewPending.value = false
                    return@launch
                }
                val orderSummaries = meRepository.fetchOrderSummaries()
                val reviewingCount = orderSummaries.items
                    ?.firstOrNull { it.status == OrderType.WAITING_COMMENT }
                    ?.count ?: 0
                orderReviewPending.value = reviewingCount > 0
            } catch (e: Exception) {
                Logger.error("Fail to fetch order summaries", e)
            }
        }
    }

    private fun fetchOrderItemsStatus() {
        viewModelScope.launch {
            if (accountRepo.user?.id.isNullOrBlank()) {
                orderItems.value = null
                return@launch
            }
            try {
                // At most five items are kept, and a missing list or an error publishes null.
                orderItems.value = meRepository.fetchOrderItems().orderItems?.take(5)
            } catch (e: Exception) {
                orderItems.value = null
                Logger.error("Failed to fetch order items", e)
            }
        }
    }

    /**
     * Candidates that fail isMatched are dropped. A private-domain window is preferred only in the
     * Chinese locale when the user qualifies, otherwise the first non-private one is used. The
     * stored copy must then be unseen or last shown more than frequencyValue days ago, and the
     * state is republished only when the result differs from the saved window.
     */
    fun fetchFloatingWindow() {
        viewModelScope.launch {
            val matchedWindow = cachedContentRepo.fetchFloatingWindows()
                ?.filter { floatingWindow -> floatingWindow.isMatched() }
                ?.run {
                    // The locale and private-domain checks come before the suspend call, so the
                    // profile request is made only for candidates that pass both.
                    firstOrNull { it.isPrivateDomain && LocaleUtil.isChinese && hasPrivateDomainQualification() }
                        ?: firstOrNull { it.isPrivateDomain.not() }
                }?.let { window ->
                    val resolvedWindow = window.matchedFloatingWindow()
                    resolvedWindow?.takeIf {
                        it.shownAt == null ||
                            DateTime.now().minusDays(it.frequencyValue) > it.shownAt
                    }
                }
            if (floatingWindow != matchedWindow) {
                saveFloatingWindow(matchedWindow)
                floatingWindowState.value = matchedWindow
            }
        }
    }

    /**
     * Logged-in users with at least one promotion go to the favourite designer screen. The rest
     * open the localized designer A-to-Z page with the JSON-encoded DesignerParameter substituted
     * for "{params}". Logged-out users first turn off access onboarding, then request login and
     * remember COLLECT for replay.
     */
    fun clickCollect() {
        if (hasLoggedIn) {
            viewModelScope.launch {
                if ((meRepository.fetchMyPromotionsCount() ?: 0) > 0) {
                    Navigator.current.navigate(R.id.favoriteDesignerFragment)
                } else {
                    val pageDesignerAz = R.string.page_designer_az
                    val parameter = DesignerParameter(accountRepo.gender, true)
                    val designerPage = localizedString(pageDesignerAz)
                    val json = moshi.adapter(DesignerParameter::class.java).toJson(parameter)
                    // Falls back to the page address without its query when the filled one can't be parsed.
                    val uri = Uri.parse(designerPage.replace("{params}", json))
                        ?: Uri.parse(localizedString(pageDesignerAz)).buildUpon().clearQuery().build()
                    Navigator.openUri(uri)
                }
            }
        } else {
            KeyValueStore.shouldDisableAccessOnBoarding = true
            loginRequestEvent.value = Event(false)
            pendingFunction = AfterLoginFunction.COLLECT
        }
    }

    fun openInAppMessageCenter() {
        if (hasLoggedIn) {
            messageCenterEvent.value = Event(Unit)
        } else {
            loginRequestEvent.value = Event(false)
            pendingFunction = AfterLoginFunction.IN_APP_MESSAGE_CENTER
        }
    }

    /**
     * The mapping covers every OrderListParameter.Type, so a new type must be added here as well
     * for the when to compile.
     */
    fun openOrderList(type: OrderListParameter.Type) {
        if (hasLoggedIn) {
            orderListEvent.value = Event(type)
        } else {
            loginRequestEvent.value = Event(false)
            pendingFunction = when (type) {
                OrderListParameter.Type.ALL -> AfterLoginFunction.ORDER_LIST_ALL
                OrderListParameter.Type.REVIEWING -> AfterLoginFunction.ORDER_LIST_REVIEWING
                OrderListParameter.Type.SHIPPING -> AfterLoginFunction.ORDER_LIST_SHIPPING
                OrderListParameter.Type.DELIVERED -> AfterLoginFunction.ORDER_LIST_DELIVERED
                OrderListParameter.Type.RETURN -> AfterLoginFunction.ORDER_LIST_RETURN
            }
        }
    }

    fun refreshAffiliate() {
        viewModelScope.launch {
            // the package's suspend refreshAffiliate (RefreshAffiliate.kt), not this member
            com.raldeno.accountslice.viewmodels.refreshAffiliate()
        }
    }

    /**
     * Errors other than cancellation are logged here and not passed on to the caller.
     */
    internal suspend fun fetchLikeTotalCount() {
        try {
            discoveryRepo.getLikedContentList()
        } catch (e: Exception) {
            if (e !is CancellationException) {
                Logger.error("Fail to fetch liked list total count", e)
            }
        }
    }

    /**
     * The designer count is read directly from the repository, memberId supplies the history
     * count, and the liked count falls back to 0 when the caller gives none.
     */
    fun getHeadModel(likedTotalCount: Int = 0): AccountHeadModel {
        return AccountHeadModel.generateAccountHeadModel(
            collectCount = meRepository.favouriteDesignersCount(),
            historyCount = memberId,
            likedTotalCount = likedTotalCount
        )
    }

    /**
     * Only an unselected option acts. The new gender's jsonName is recorded, the setting event is
     * posted, and then the new gender is stored on accountRepo.
     */
    fun changeGender(isSelected: Boolean, type: GenderType) {
        if (!isSelected) {
            selectedGender = type.jsonName
            EventBus.post(SettingEvent::class) {
                it.onChangeClientGender(SettingEvent.Source.Setting, type)
            }
            accountRepo.gender = type
        }
    }

    companion object {
        /**
         * Matches the attribute key that isSocialCommerceEnabled looks up as a literal.
         */
        const val SOCIAL_COMMERCE = "SocialCommerce"
    }
}

/**
 * Statuses other than the four listed, WAITING_COMMENT included, fall back to the fitting-feedback
 * description.
 */
val OrderType.contentDescription: AccountContentDescription
    get() = when (this) {
        OrderType.REVIEWING -> AccountContentDescription.TV_CONFIRMING
        OrderType.SHIPPING -> AccountContentDescription.TV_SHIPPED
        OrderType.DELIVERED -> AccountContentDescription.TV_COMPLETE
        OrderType.RETURN -> AccountContentDescription.TV_RETURN
        else -> AccountContentDescription.TV_FITTING_FEEDBACK
    }

/**
 * Uses the same fallback as contentDescription: any unlisted status gets the to-be-reviewed title.
 */
val OrderType.desc: String
    get() = localizedString(
        when (this) {
            OrderType.REVIEWING -> R.string.account_me_order_title_confirming
            OrderType.SHIPPING -> R.string.account_me_order_title_shipped
            OrderType.DELIVERED -> R.string.account_order_detail_status_delivery_delivered
            OrderType.RETURN -> R.string.account_me_order_title_return
            else -> R.string.account_me_order_title_tobereviewed
        }
    )

/**
 * Dismissal state is persisted here keyed by termId, so it survives across view model instances.
 */
private var KeyValueStore.floatingWindows: Map<String, FloatingWindow>? by KeyValueStoreDelegate()

/**
 * Stored floating windows are keyed by their link (or title when there is none).
 */
private val FloatingWindow.termId: String
    get() = link ?: title.orEmpty()

/**
 * Unlisted statuses fall back to the waiting-comment icon.
 */
val OrderType.icon: Int
    get() = when (this) {
        OrderType.REVIEWING -> R.drawable.ic_me_order_confirming
        OrderType.SHIPPING -> R.drawable.ic_order_shipped
        OrderType.DELIVERED -> R.drawable.ic_order_complete
        OrderType.RETURN -> R.drawable.ic_me_order_return
        else -> R.drawable.ic_waiting_comment
    }

/**
 * Read and cleared by shouldShowStarBubble, which treats a null value as "don't show".
 */
private var EncryptedKeyValueStore.shouldShowStarBubble: Boolean? by KeyValueStoreDelegate(true)

/**
 * A null receiver and any unlisted status both map to ALL.
 */
val OrderType?.toOrderListParameter: OrderListParameter.Type
    get() = when (this) {
        OrderType.REVIEWING -> OrderListParameter.Type.REVIEWING
        OrderType.SHIPPING -> OrderListParameter.Type.SHIPPING
        OrderType.DELIVERED -> OrderListParameter.Type.DELIVERED
        OrderType.RETURN -> OrderListParameter.Type.RETURN
        else -> OrderListParameter.Type.ALL
    }

/**
 * Only the first attribute with the key counts, and the comparison ignores case, so "Disabled"
 * gives false, "enabled" gives true, and a null property gives false.
 */
private fun CountryProperty?.isSocialCommerceEnabled(): Boolean {
    val status: String? = this?.attributes?.firstOrNull { it.key == "SocialCommerce"}?.value
    //未配置或者是disabled就是false
    return status != null && !status.equals("disabled", true)
}
