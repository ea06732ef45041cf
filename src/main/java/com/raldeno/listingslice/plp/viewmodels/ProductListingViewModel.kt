/*
 * Backs a product listing screen: it runs paged searches through the listing repository, merges
 * the products with billboard and sales banners into the list published on resultState, and keeps
 * the filter chips, refine title, brand header, pronunciation audio and access message in
 * StateFlow and LiveData holders for the UI. A filter change from the EventBus or from a quick
 * filter toggle lands in onFilterChangedForListing, which stores selectedFilter and calls
 * reloadData. reloadData cancels every running load, resets paging and starts page 1; its success
 * callback loads the banners and the access message. loadMore appends later pages only while no
 * load is running. onCleared undoes the EventBus registration made in init, drops this listing's
 * filter parameters and releases the player.
 */
package com.raldeno.listingslice.plp.viewmodels

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.ui.graphics.Color
import androidx.core.net.toUri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.navigation.NavDirections
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appkit.utils.isSameDay
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.message.AccessMessageCode
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.models.PriceType
import com.raldeno.appservice.search.FacetQuery
import com.raldeno.appservice.search.FieldQuery
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.appservice.search.SearchResult
import com.raldeno.appservice.subscription.SubscribeAction
import com.raldeno.appservice.subscription.SubscriptionRepository
import com.raldeno.appservice.user.AccountEvent
import com.raldeno.appservice.user.User
import com.raldeno.listingslice.R
import com.raldeno.listingslice.filter.events.SearchFilterEvent
import com.raldeno.listingslice.filter.extensions.currentGender
import com.raldeno.listingslice.filter.extensions.diffCountWith
import com.raldeno.listingslice.filter.fragments.FilterFragmentArgs
import com.raldeno.listingslice.filter.models.FilterParameters
import com.raldeno.listingslice.filter.repos.FilterRepository
import com.raldeno.listingslice.filter.viewmodels.brandValues
import com.raldeno.listingslice.plp.adapters.ProductListingDelegate
import com.raldeno.listingslice.plp.models.BannerItem
import com.raldeno.listingslice.plp.models.BillboardBannerCollectionModel
import com.raldeno.listingslice.plp.models.BrandCardUiState
import com.raldeno.listingslice.plp.models.BrandHeaderUiState
import com.raldeno.listingslice.plp.models.BrandTitleUiState
import com.raldeno.listingslice.plp.models.FCHeaderUiState
import com.raldeno.listingslice.plp.models.MenuType
import com.raldeno.listingslice.plp.models.ProductListingAccessMessage
import com.raldeno.listingslice.plp.models.ProductListingBrandTitleModel
import com.raldeno.listingslice.plp.models.ProductListingItemModel
import com.raldeno.listingslice.plp.models.ProductListingProductModel
import com.raldeno.listingslice.plp.models.ProductListingSalesBannerModel
import com.raldeno.listingslice.plp.models.ProductListingSortModel
import com.raldeno.listingslice.plp.models.ProductListingTitleModel
import com.raldeno.listingslice.plp.models.ProductListingUIModel
import com.raldeno.listingslice.plp.models.ProductListingViewActionModel
import com.raldeno.listingslice.plp.models.QuickFilterItem
import com.raldeno.listingslice.plp.models.QuickFilterType
import com.raldeno.listingslice.plp.models.QuickFilterUiState
import com.raldeno.listingslice.plp.models.TitleUiState
import com.raldeno.listingslice.plp.repos.FilterParameterRepository
import com.raldeno.listingslice.plp.repos.ProductListingRepository
import com.raldeno.listingslice.plp.utils.priceTypes
import com.raldeno.listingslice.plp.viewmodels.loadBillboardBanner as loadBillboardBannerOf
import com.raldeno.listingslice.plp.viewmodels.parseBsfBrandProducts as parseBsfBrandProductsById
import com.raldeno.pandakit.content.CachedContentRepository
import com.raldeno.pandakit.exoplayer.CustomErrorHandlingPolicy
import com.raldeno.pandakit.livechat.LiveChatEntranceEnum
import com.raldeno.pandakit.livechat.LiveChatManager
import com.raldeno.pandakit.navigations.NavItemName
import com.raldeno.pandakit.navigations.ProductDetailParameter
import com.raldeno.pandakit.navigations.ProductListingParameter
import com.raldeno.pandakit.navigations.SocialShareParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.repos.AccessMessageRepository
import com.raldeno.pandakit.repos.PromoRepository
import com.raldeno.pandakit.repos.subscribeMacroTopics
import com.raldeno.pandakit.sales.defaultPriceTypes
import com.raldeno.pandakit.sales.salesPriceTypes
import com.raldeno.pandakit.search.SearchRepository
import com.raldeno.pandakit.search.source.ProductListDataSource
import com.raldeno.pandakit.utils.CodeGuards
import com.raldeno.pandakit.utils.PushNotificationUtils
import com.raldeno.pandakit.utils.addedParametersIfNeeded
import com.raldeno.pandakit.utils.isAccessUser
import com.raldeno.pandakit.utils.moshi
import com.raldeno.pandakit.utils.navigateEnsureLogin
import com.raldeno.pandakit.utils.parseDeepLink
import com.raldeno.pandakit.utils.popToRootAndGoto
import java.util.UUID
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import org.joda.time.DateTime

/**
 * Implements ProductListingDelegate for list-item callbacks, and AccountEvent and
 * SearchFilterEvent to receive account and filter events from the EventBus. A non-null
 * listingParameter with a dataSource is required, because productListDataSource throws
 * NullPointerException during construction otherwise.
 */
class ProductListingViewModel(
    productListingRepo: ProductListingRepository,
    private val subscriptionRepository: SubscriptionRepository,
    filterRepo: FilterRepository,
    private val filterParamRepo: FilterParameterRepository,
    val listingParameter: ProductListingParameter?,
    title: String?,
    private val msgRepo: AccessMessageRepository,
    private val promoRepo: PromoRepository,
    private val cachedContentRepo: CachedContentRepository,
    internal val searchRepo: SearchRepository
) : ViewModel(), ProductListingDelegate, AccountEvent, SearchFilterEvent {
    /**
     * Pronunciation player created by bindBrandTitle. onCleared releases it and sets it to null,
     * and onBrandPronunciationClicked does nothing while it is null.
     */
    var player: ExoPlayer? = null
    /**
     * Filter of the loaded listing. isFilterChanged compares it with selectedFilter, and the
     * reload callback, banners and access message read it.
     */
    var appliedFilter: SearchFilter? = null
    /**
     * Filter the user has picked, which may differ from appliedFilter. onFilterChangedForListing
     * sets it, and quick filter edits start from it.
     */
    var selectedFilter: SearchFilter? = null
    /**
     * Current facets decide whether a quick filter would split the results. unfilteredFacets below
     * decide whether a chip can be enabled and supply the price types for the sales banner.
     */
    var facets: List<SearchResult.Facet>? = null
    var unfilteredFacets: List<SearchResult.Facet>? = null
    /**
     * Passed to the filter screen. getFilterNavDirections returns null while it is unset.
     */
    var selectedIndex: Int? = null
    /**
     * loadMore requests another page only while this is true, and reloadData clears it.
     */
    var hasNextPage: Boolean = false
    var salesBanner: ProductListingSalesBannerModel? = null
        private set
    /**
     * Inserted into the list by buildListingItems when non-null.
     */
    var billboardBanner: BillboardBannerCollectionModel? = null
    var loadJob: Job? = null
    /**
     * Only true enables the promotion quick filter; null and false both skip it.
     */
    var promoEnabled: Boolean? = null
    internal val productListingRepository: ProductListingRepository = productListingRepo
    private val accessMessageState = MutableStateFlow<ProductListingAccessMessage?>(null)
    private val accessMessageFlow = accessMessageState.asStateFlow()
    /**
     * One-shot copies of claim results, posted beside the access message state.
     */
    private val accessMessageEvent = MutableLiveData<Event<ProductListingAccessMessage>>()
    private val accessMessageEvents: LiveData<Event<ProductListingAccessMessage>> = accessMessageEvent
    internal val brandTitleState = MutableStateFlow<BrandTitleUiState?>(null)
    private val brandTitleFlow = brandTitleState.asStateFlow()
    /**
     * Source of truth for the list contents, starting as Loading; result mirrors it.
     */
    internal val resultState = MutableStateFlow<Result<ProductListingUIModel>>(Result.Loading())
    /**
     * The other two flows are combined in, but their values are dropped, so the emitted value is
     * always resultState's. WhileSubscribed(5000) keeps the combination running five seconds after
     * the last collector leaves, and until a collector starts, value stays Loading.
     */
    val result: StateFlow<Result<ProductListingUIModel>> = combine(
        resultState,
        accessMessageFlow,
        brandTitleFlow
    ) { uiModel, _, _ ->
        uiModel
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        Result.Loading()
    )
    /**
     * Header title state, null until updateTitle first runs.
     */
    private val titleState = MutableStateFlow<TitleUiState?>(null)
    private val titleFlow = titleState.asStateFlow()
    val minHeaderHeight: Int by lazy { 0 }
    /**
     * Starts at false and targets false, so nothing changes until a caller sets targetState.
     */
    private val transitionState = MutableTransitionState(false).apply {
        targetState = false
    }
    /**
     * Holds one chip per type, created lazily by updateQuickFilters. This class only adds entries,
     * so chips persist across reloads.
     */
    private val quickFilters = mutableMapOf<QuickFilterType, QuickFilterItem>()
    /**
     * Fixed order of eight menu entries; onMenuItemClicked has a branch for each one.
     */
    val menus: List<MenuType> by lazy {
        listOf(
            MenuType.Home,
            MenuType.Category,
            MenuType.Bag,
            MenuType.Message,
            MenuType.Me,
            MenuType.LiveChat,
            MenuType.WishList,
            MenuType.Share
        )
    }
    private val headerState = MutableLiveData<FCHeaderUiState>()
    private val headerStates: LiveData<FCHeaderUiState> = headerState
    private val toastMessage = MutableLiveData<Event<String>>()
    private val toastMessages: LiveData<Event<String>> = toastMessage
    /**
     * One-shot tooltip events carrying the x offset and the string resource to show.
     */
    private val tooltip = MutableLiveData<Event<Tooltip>>()
    private val tooltips: LiveData<Event<Tooltip>> = tooltip

    init {
        // Both registrations are undone in onCleared.
        EventBus.register(AccountEvent::class, this)
        EventBus.register(SearchFilterEvent::class, this)
        // Reports the deep link only when the listing was opened from one.
        listingParameter?.originUri?.let {
            analytics_onDeepLinkOpened(it)
        }
        // stateIn followed by an immediate collect keeps the cached promotion flow active for the
        // ViewModel's lifetime. The collected values are discarded here.
        viewModelScope.launch {
            cachedContentRepo.plpPromotionFlow.stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5000),
                null
            ).collect()
        }
    }

    /**
     * Random for each instance. It matches filter events to this listing and keys this listing's
     * entry in filterParamRepo.map.
     */
    private val listingId: String = UUID.randomUUID().toString()
    private val titleModel = MutableLiveData<ProductListingTitleModel>()
    internal val filterEnabled: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    private val filterButtonVisible: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    internal val promoVisible: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    /**
     * Starts at the default sort; applySortModel replaces it.
     */
    private val sortModel = MutableLiveData<ProductListingSortModel>(ProductListingSortModel.Default)
    private val viewActions = MutableLiveData<Event<ProductListingViewActionModel>>()
    /**
     * Built during construction, when selectedFilter and appliedFilter are both null and so equal,
     * which gives the plain title without a count.
     */
    private val refineTitle: MutableLiveData<String> = MutableLiveData(buildRefineTitle())
    private val optInEvent = MutableLiveData<Event<Boolean>>()
    internal var title: String? = title
    /**
     * Text restored after the delayed subtitle switch.
     */
    internal var subTitle: String = ""
    /**
     * Construction fails with NullPointerException when listingParameter or its dataSource is
     * null.
     */
    internal val productListDataSource: ProductListDataSource = listingParameter?.dataSource
        ?: throw NullPointerException()
    var currentPage: Int = 1
    /**
     * Product rows without banners; buildListingItems inserts the banners into a copy.
     */
    internal var products: List<ProductListingProductModel> = emptyList()
    /**
     * Side loads such as billboard banners. reloadData cancels every job here and swaps in a new
     * set.
     */
    private var loadJobs: MutableSet<Job> = LinkedHashSet()
    private val totalFavoriteDesigners: Set<String> by lazy { setOf<String>() }
    /**
     * Handler that ignores any exception. Only parseBsfBrandProducts launches with it, so that
     * method's failures end silently.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, _ -> }
    /**
     * Set whenever isCloseTo is non-null, even when it is empty, while subTitleStatus below
     * requires a non-empty keyword.
     */
    internal var didYouMean: String? =
        listingParameter?.isCloseTo?.let { localizedString(R.string.listing_didyoumean, it) }
    /**
     * A non-empty isCloseTo keyword starts at SHOULD_SHOW_SUBTITLE; null or empty starts at
     * NORMAL.
     */
    internal var subTitleStatus: SubTitleStatus = when (val keyword = listingParameter?.isCloseTo) {
        null -> SubTitleStatus.NORMAL
        else -> if (keyword.isNotEmpty()) {
            SubTitleStatus.SHOULD_SHOW_SUBTITLE
        } else {
            SubTitleStatus.NORMAL
        }
    }

    /**
     * Reads the same repository flag that setFeatureEnabled writes.
     */
    fun isRepositoryReady(): Boolean {
        return productListingRepository.isWishListBubbleShown()
    }

    /**
     * Counts only while selectedFilter differs from appliedFilter. The count is the diffCountWith
     * result of the two filters plus every quick filter, other than FAV_DESIGNER, that is both
     * enabled and active. Example: a diff count of 2 and one active, enabled DISCOUNT chip give
     * the title with "(3)" appended. An unchanged filter or a total of 0 gives no suffix, and
     * diffCountWith is skipped when either filter is null.
     */
    fun buildRefineTitle(): String {
        var filterNum = 0
        if (isFilterChanged()) {
            val activeCount = quickFilters.filter {
                it.key != QuickFilterType.FAV_DESIGNER &&
                    it.value.enabledState.value &&
                    it.value.activeState.value
            }.size
            val selected = selectedFilter
            val applied = appliedFilter
            val diffCount = if (selected != null && applied != null) {
                selected.diffCountWith(applied)
            } else {
                null
            }
            filterNum = (diffCount ?: 0) + activeCount
        }
        val filter = if (filterNum > 0) "($filterNum)" else ""
        return localizedString(R.string.listing_refineTitle) + filter
    }

    fun showPronunciationTooltip(offsetX: Float) {
        // Shows only after the pronunciation audio has become ready and while the KeyValueStore
        // flag is unset. The flag is set before the event is posted.
        if (brandTitleFlow.value?.showPronunciation == true && KeyValueStore.hasShownPronunciationHeader != true) {
            KeyValueStore.hasShownPronunciationHeader = true
            tooltip.value = Event(Tooltip(offsetX, R.string.listing_plp_brand_pron_tooltip))
        }
    }

    /**
     * Mutates the passed model before posting it. The subtitle is copied into the brand title
     * state only when that state exists.
     */
    fun applyTitleModel(titleModel: ProductListingTitleModel, subTitle: String, productCount: Int) {
        titleModel.subtitle = subTitle
        titleModel.productCount = productCount
        this.titleModel.value = titleModel
        brandTitleState.value?.let {
            brandTitleState.value = it.copy(subTitle = subTitle)
        }
    }

    /**
     * Marks the subtitle as showing, waits five seconds, then applies the stored subTitle and
     * returns to NORMAL. If viewModelScope is cleared during the wait, the status stays
     * IS_SHOWING_SUBTITLE.
     */
    fun switchToNormalSubtitleLater(titleModel: ProductListingTitleModel, productCount: Int) {
        viewModelScope.launch {
            subTitleStatus = SubTitleStatus.IS_SHOWING_SUBTITLE
            delay(5000L)
            applyTitleModel(titleModel, subTitle, productCount)
            subTitleStatus = SubTitleStatus.NORMAL
        }
    }

    /**
     * Login may make the user an access user, so the access message is fetched again.
     */
    override fun onUserDidLogin(user: User) {
        fetchAccessMessageInBrandPLP()
    }

    override fun onUserDidUpdate(user: User) {
        // Flags the current message for refresh; a null message stays null.
        accessMessageState.value = accessMessageFlow.value?.copy(needRefresh = true)
    }

    override fun onCleared() {
        EventBus.unregister(AccountEvent::class, this)
        EventBus.unregister(SearchFilterEvent::class, this)
        // Drops the filter parameters that getFilterNavDirections stored for this listing.
        filterParamRepo.map.remove(listingId)
        player?.release()
        player = null
    }

    override fun onFilterChangedForListing(searchFilter: SearchFilter, listingId: String) {
        // Events tagged with another listingId are ignored, so only changes for this listing
        // apply.
        if (listingId != this.listingId) return
        selectedFilter = searchFilter
        refineTitle.value = buildRefineTitle()
        reloadData()
    }

    /**
     * Once true, the button stays visible. Otherwise it shows when quick filters exist and either
     * the filter changed or the last successful result had items. Because && binds tighter than
     * ||, the sticky value alone is enough.
     */
    fun updateFilterButtonVisible() {
        val hasItems = isFilterChanged() ||
            !(resultState.value as? Result.Success<ProductListingUIModel>)?.value?.items.isNullOrEmpty()
        filterButtonVisible.value = filterButtonVisible.value == true || quickFilters.isNotEmpty() && hasItems
    }

    fun getSortModel(): LiveData<ProductListingSortModel> = sortModel

    fun parseBsfBrandProducts(productIds: String?) {
        viewModelScope.launch(exceptionHandler) {
            // Drops blank entries: "12,,34," yields "12" and "34", which are rejoined as "12,34".
            // Null or all-blank input stops here.
            val productList = productIds.orEmpty().split(",").filter { it.isNotBlank() }
            if (productList.isEmpty()) return@launch
            parseBsfBrandProductsById(productList.joinToString(","))
        }
    }

    // ========= ProductListingDelegate Implementation Start =========

    override fun onBannerClicked(bannerItem: BannerItem, index: Int) {
        // A banner without a deep link is ignored. Otherwise the title is added to the link when
        // needed, and the link is opened.
        bannerItem.deepLink
            ?.addedParametersIfNeeded(
                title = bannerItem.title
            )
            ?.let {
                Navigator.openUri(it)
            }
    }

    /**
     * Success marks the message for refresh with SUCCESS and records the claim. Any exception is
     * logged and yields FAIL with no refresh. Both outcomes update the state and post a one-shot
     * event.
     */
    override fun claimFreeShippingReward(model: ProductListingAccessMessage) {
        viewModelScope.launch {
            val message = try {
                promoRepo.subscribeToBenefit(model.accessMessage.promoOffer?.code)
                analytics_onFreeShippingClaimed()
                model.copy(needRefresh = true, claimStatus = ProductListingAccessMessage.ClaimStatus.SUCCESS)
            } catch (e: Exception) {
                Logger.error("Fail to claim access pos in Brand PLP.", e)
                model.copy(claimStatus = ProductListingAccessMessage.ClaimStatus.FAIL)
            }
            accessMessageState.value = message
            accessMessageEvent.value = Event(message)
        }
    }

    // ========= ProductListingDelegate Implementation End =========

    fun onMenuItemClicked(type: MenuType?) {
        // A null type does nothing.
        when (type) {
            MenuType.Home -> Navigator.current.popToRootAndGoto(NavItemName.HOME)
            MenuType.Category -> Navigator.current.popToRootAndGoto(NavItemName.CATEGORY)
            MenuType.Bag -> Navigator.current.popToRootAndGoto(NavItemName.BAG)
            MenuType.Me -> Navigator.current.popToRootAndGoto(NavItemName.ME)
            MenuType.Message -> {
                val navigator = Navigator.current
                // The message center URI is parsed from a localized string and stripped of its
                // query before a navigation that requires login.
                navigator.navigateEnsureLogin(
                    Uri.parse(localizedString(R.string.page_message_center))
                        .buildUpon()
                        .clearQuery()
                        .build(),
                    true
                )
            }

            MenuType.Share -> {
                // Builds the share parameters from the selected filter, the first product's image
                // and the current title. They are then passed JSON-encoded with moshi under the
                // parameter's name.
                val shareLinkParameter = productListingRepository.createSharePara(
                    selectedFilter,
                    products.firstOrNull()?.uiState?.imageUrl,
                    getTitleModel().value?.title
                )
                Navigator.current.navigate(
                    getPageName(R.string.page_social_share),
                    mapOf(
                        shareLinkParameter.name to moshi
                            .adapter(SocialShareParameter::class.java)
                            .toJson(shareLinkParameter)
                    )
                )
            }

            MenuType.WishList -> Navigator.current.navigate(getPageName(R.string.page_wishlist))
            MenuType.LiveChat -> {
                LiveChatManager.startChat(LiveChatEntranceEnum.PLP)
            }

            else -> Unit
        }
    }

    override fun onAccessMessageClicked(model: ProductListingAccessMessage) {
        model.accessMessage.deeplink?.toUri()?.let {
            Navigator.openUri(it)
        }
    }

    fun analytics_onFreeShippingClaimed() {
        // Tracked by ProductListingFragmentAspect.
    }

    fun analytics_onDeepLinkOpened(uri: String) {
        // Tracked by ProductListingFragmentAspect.
    }

    fun analytics_onOptInClicked(hasError: Boolean, errorMessage: String? = null) {
        // Tracked by ProductListingFragmentAspect.
    }

    /**
     * Paging state and pending jobs are cleared before the new page-1 load starts, so older loads
     * are cancelled before the fresh list begins.
     */
    fun reloadData() {
        hasNextPage = false
        products = emptyList()
        salesBanner = null
        loadJob?.cancel()
        loadJob = null
        loadJobs.forEach {
            it.cancel()
        }
        loadJobs = LinkedHashSet()
        resultState.value = Result.Loading()
        // The callback ignores its arguments, reads appliedFilter and returns early when it is
        // null. Otherwise it starts the billboard load, sets the sales banner, refreshes a
        // redeemable access message and recounts the refine title.
        loadData(1, emptyList(), true) { _, _ ->
            val selected = appliedFilter ?: return@loadData
            loadBillboardBanner(selected)
            updateSalesBanner(selected)
            fetchAccessMessageIfNeeded()
            refineTitle.value = buildRefineTitle()
        }
    }

    /**
     * Creates each chip the first time its facet check passes, then recomputes the active and
     * enabled states from selectedFilter. hasPromo only affects the promotion chip's enabled
     * state.
     */
    fun updateQuickFilters(hasPromo: Boolean) {
        val hasChange = isFilterChanged()
        val builder = selectedFilter?.toBuilder()
        // Needs promoEnabled set to true and a current promotion campaign; a null display name
        // becomes an empty label.
        if (promoEnabled == true) {
            cachedContentRepo.currentPromotionCampaignModel()?.let {
                val key = QuickFilterType.PROMOTION
                var quickFilterItem = this.quickFilters[key]
                if (quickFilterItem == null) {
                    var actionName = it.displayName
                    if (actionName == null) {
                        actionName = ""
                    }
                    quickFilterItem = QuickFilterItem(actionName, QuickFilterType.PROMOTION)
                    this.quickFilters.put(key, quickFilterItem)
                }
                // A changed filter keeps the promo selected only while it still has a promotion ID
                if (hasChange) {
                    if (builder?.promotionId.isNullOrEmpty()) {
                        quickFilterItem.activeState.value = false
                    }
                } else {
                    quickFilterItem.activeState.value = false
                }
                // If there is a promo, the button is enabled
                quickFilterItem.enabledState.value =
                    hasPromo || quickFilterItem.activeState.value
            }
        }
        if (hasBrandFacets()) {
            var quickFilterItemD = this.quickFilters[QuickFilterType.FAV_DESIGNER]
            if (quickFilterItemD == null) {
                val brandName = localizedString(R.string.listing_quick_filter_fav_designers)
                quickFilterItemD = QuickFilterItem(brandName, QuickFilterType.FAV_DESIGNER)
                this.quickFilters.put(QuickFilterType.FAV_DESIGNER, quickFilterItemD)
            }
            // Active only when the selected brands include every favourite designer from the
            // current facets; a null builder or a null brand set counts as inactive.
            val isSelect = builder?.brands?.containsAll(getFavoriteDesignerNames()) == true
            quickFilterItemD.activeState.value = isSelect
            quickFilterItemD.enabledState.value =
                quickFilterItemD.activeState.value || getUnfilteredDesigners().isNotEmpty()
        }
        if (hasNewSeasonFacet()) {
            var quickFilterItemN = this.quickFilters[QuickFilterType.NEW_SEASON]
            if (quickFilterItemN == null) {
                val actionName = localizedString(R.string.listing_newSeason)
                quickFilterItemN = QuickFilterItem(actionName, QuickFilterType.NEW_SEASON)
                this.quickFilters.put(QuickFilterType.NEW_SEASON, quickFilterItemN)
            }
            // Follows the promotion chip's rule, with selected labels in place of the promotion
            // ID. The chip is enabled while active or while the unfiltered facets still hold the
            // "2303" label.
            if (hasChange) {
                if (builder?.labels.isNullOrEmpty()) {
                    quickFilterItemN.activeState.value = false
                }
            } else {
                quickFilterItemN.activeState.value = false
            }
            quickFilterItemN.enabledState.value =
                quickFilterItemN.activeState.value || hasUnfilteredNewSeason()
        }

        if (hasFullPriceFacet()) {
            // Created once, stored through also, and reused on later calls.
            val discountQuickFilter = quickFilters[QuickFilterType.DISCOUNT] ?: QuickFilterItem(
                label = localizedString(R.string.listing_quickfilterDiscount),
                type = QuickFilterType.DISCOUNT
            ).also {
                quickFilters[QuickFilterType.DISCOUNT] = it
            }

            val priceTypes = builder?.filter?.toBuilder()?.priceTypes
            // Deactivated when nothing changed or when the selected price types equal the
            // account's default ones; otherwise the current state stays.
            if (!hasChange || priceTypes == accountRepo.defaultPriceTypes) {
                discountQuickFilter.activeState.value = false
            }
            discountQuickFilter.enabledState.value =
                discountQuickFilter.activeState.value || hasUnfilteredPriceType()
        }
    }

    /**
     * Republishes only when the shared result already holds items, with isReset set to false.
     */
    fun resetResultState() {
        if (getProductItems() == null) return
        resultState.value =
            Result.Success(ProductListingUIModel(isReset = false, items = buildListingItems()))
    }

    /**
     * Starts from products. The billboard goes at index min(6, size) when there is at least one
     * product, then the sales banner goes at index 20 when the list has 20 or more entries after
     * that insert. Example: 4 products put the billboard last, at index 4. 19 products plus the
     * billboard make 20 entries, so the sales banner lands at the end.
     */
    fun buildListingItems(): List<ProductListingItemModel> {
        val list = products.toMutableList<ProductListingItemModel>()
        val billboardBanner = billboardBanner
        if (billboardBanner != null && list.isNotEmpty()) {
            list.add(Integer.min(6, list.size), billboardBanner)
        }
        val salesBanner = salesBanner
        if (salesBanner != null && list.size >= 20) {
            list.add(20, salesBanner)
        }
        return list.toList()
    }

    fun fetchAccessMessageIfNeeded() {
        // Re-fetches the access message while it is redeemable
        if (accessMessageFlow.value?.isRedeemable == true) {
            fetchAccessMessageInBrandPLP()
        }
    }

    fun fetchAccessMessageInBrandPLP() {
        // Only access users get the message. The fetch keeps the first PLP message, or null when
        // none comes back, and a failure keeps the previous state.
        if (!accountRepo.user.isAccessUser) return
        // Access messages are only shown on a single-brand listing
        val isBrandListing = appliedFilter?.toBuilder()?.filter?.toBuilder()?.brands?.size == 1
        if (!isBrandListing) return
        viewModelScope.launch {
            try {
                accessMessageState.value = msgRepo.fetchAccessMessages(AccessMessageCode.PLP)
                    .firstOrNull()?.let {
                        ProductListingAccessMessage(accessMessage = it)
                    }
            } catch (e: Exception) {
                Logger.error("Fail to fetch access message in Brand PLP.", e)
            }
        }
    }

    fun loadMore() {
        // Skips while a load is still running or there is no next page, so the same page is not
        // requested twice.
        if ((loadJob == null || loadJob?.isCompleted == true) && hasNextPage) {
            loadData(currentPage + 1, products)
        }
    }

    /**
     * Tracked in loadJobs so the next reloadData cancels it.
     */
    fun loadBillboardBanner(searchFilter: SearchFilter) {
        viewModelScope.launch {
            loadBillboardBannerOf(searchFilter)
        }.apply {
            loadJobs.add(this)
        }
    }

    /**
     * True only when the price type facet holds both a full-price value and another value, so the
     * discount chip would narrow the results. Values are parsed as ints and compared with
     * FULL_PRICE's ordinal; non-numeric values count as not full price.
     */
    fun hasFullPriceFacet(): Boolean {
        val values = facets.facetValues(SearchResult.Facet.Type.PRICE_TYPE)
        return values.any { it.value.toIntOrNull() == PriceType.FULL_PRICE.ordinal } &&
            values.any { it.value.toIntOrNull() != PriceType.FULL_PRICE.ordinal }
    }

    /**
     * Reads the data source's own filter, not selectedFilter.
     */
    fun hasProductSearchFilter(): Boolean {
        val selectedFilter = productListDataSource.searchFilter.toBuilder()
        return selectedFilter.promotionId != null
    }

    /**
     * Checks in order. A promotion already in the data source's filter or in selectedFilter
     * returns true, and no current campaign returns false. Otherwise page 1 of selectedFilter with
     * the campaign's promotion ID is fetched without facets or fields, and any counted product
     * gives true. A null selectedFilter counts zero, and any exception is logged and gives false.
     */
    suspend fun fetchHasPromotion(): Boolean {
        if (hasProductSearchFilter()) {
            return true
        }

        if (selectedFilter?.toBuilder()?.promotionId != null) {
            return true
        }

        val lastPromoId = cachedContentRepo.currentPromotionCampaignModel()?.promotionId ?: return false
        try {
            val promoFilter = selectedFilter?.toBuilder()?.let { builder ->
                builder.promotionId = lastPromoId
                builder.build()
            }

            // Checks if current filter has products with promotion
            val totalNum = if (promoFilter != null) {
                productListingRepository.fetchSearchResult(
                    promoFilter,
                    1,
                    ProductListingSortModel.Default,
                    null,
                    FacetQuery.NONE,
                    FieldQuery.NONE
                ).products.totalItems
            } else {
                0
            }
            return totalNum > 0
        } catch (e: Exception) {
            Logger.error("Fetch has promotion in PLP error.", e)
            return false
        }
    }

    /**
     * Null until unfilteredFacets is set.
     */
    fun getPriceTypes(): Set<PriceType>? {
        return unfilteredFacets?.priceTypes
    }

    /**
     * Sets the banner only when the unfiltered price types exist and enable it. The banner carries
     * the filter with sales price types, and the list is then republished. Any exception posts the
     * general error message.
     */
    fun updateSalesBanner(searchFilter: SearchFilter) {
        try {
            val priceTypes = getPriceTypes()

            if (priceTypes != null && priceTypes.isSalesBannerEnabled()) {
                salesBanner = ProductListingSalesBannerModel(
                    searchFilter.filterWithSalesPriceTypes
                )
                resetResultState()
            }
        } catch (e: Exception) {
            viewActions.value = Event(ProductListingViewActionModel.ShowErrorMessage(R.string.listing_errorGeneral))
        }
    }

    fun loadData(
        page: Int,
        products: List<ProductListingProductModel>,
        isReset: Boolean = false,
        onSuccess: ((SearchFilter, SearchResult) -> Unit)? = null
    ) {
        loadJob?.cancel()

        // Cancelling the previous job above means only the newest request can finish. The load
        // fetches the data source's filter on first use, then the page, its facets and title, and
        // publishes the listing (a reset unless it is a later page).
        loadJob = viewModelScope.launch {
            // Receives the inverse of isReset, so a reset load passes false.
            productListingViewModelLoadData(!isReset, page, products, onSuccess)
        }
    }

    /**
     * The first call builds the state, taking the brand logo and the transparency from the brand
     * header as they are at that moment. Later calls only change the two texts.
     */
    fun updateTitle(
        title: String,
        subtitle: String
    ) {
        val titleUiState = titleFlow.value
        if (titleUiState == null) {
            titleState.value = TitleUiState(
                title = title,
                subtitle = subtitle,
                brandLogo = brandTitleFlow.value?.headerUiState?.brandLogo,
                isTransparentBg = isBrandSubtitleShown(),
                titleAlpha = 0F
            )
        } else {
            titleState.value = titleState.value?.copy(title = title, subtitle = subtitle)
        }
    }

    /**
     * Has no effect before updateTitle has created the state. Collapsed shows the title fully on
     * an opaque background; expanded hides it, with a transparent background only when there is a
     * brand header image.
     */
    fun setTitleCollapsed(isCollapsed: Boolean) {
        titleState.value =
            titleState.value?.copy(
                isTransparentBg = !isCollapsed && isBrandSubtitleShown(),
                titleAlpha = if (isCollapsed) 1F else 0F
            )
    }

    /**
     * Relies on SearchFilter equality, so two nulls count as unchanged.
     */
    fun isFilterChanged(): Boolean {
        return selectedFilter != appliedFilter
    }

    /**
     * Needs both a favourite and a non-favourite brand in the current facets.
     */
    fun hasBrandFacets(): Boolean {
        val values = facets.facetValues(SearchResult.Facet.Type.BRANDS)
        return values.any { totalFavoriteDesigners.contains(it.value) } &&
            values.any { !totalFavoriteDesigners.contains(it.value) }
    }

    /**
     * True only when the label "2303" and at least one other label are both present.
     */
    fun hasNewSeasonFacet(): Boolean {
        val values = facets.facetValues(SearchResult.Facet.Type.LABELS)
        return values.any { it.value == "2303" } && values.any { it.value != "2303" }
    }

    fun hasUnfilteredNewSeason(): Boolean {
        return unfilteredFacets.facetValues(SearchResult.Facet.Type.LABELS)
            .any { it.value == "2303" }
    }

    /**
     * True when any discount value parses above zero or has a positive count; non-numeric values
     * and null counts count as zero.
     */
    fun hasDiscountFacet(): Boolean {
        return facets.facetValues(SearchResult.Facet.Type.DISCOUNT)
            .any {
                (it.value.toIntOrNull() ?: 0) > 0 ||
                    (it.count ?: 0) > 0
            }
    }

    /**
     * Any value that is not full price, non-numeric ones included, enables the discount chip.
     */
    fun hasUnfilteredPriceType(): Boolean {
        return unfilteredFacets.facetValues(SearchResult.Facet.Type.PRICE_TYPE)
            .any {
                it.value.toIntOrNull() != PriceType.FULL_PRICE.ordinal
            }
    }

    fun getUnfilteredDesigners(): Set<String> {
        return unfilteredFacets.designers
    }

    fun getFavoriteDesignerNames(): Set<String> {
        return facets.designers
    }

    /**
     * Keeps brand facet values only when they are in totalFavoriteDesigners, returned as a set.
     */
    private val List<SearchResult.Facet>?.designers: Set<String>
        get() = this.facetValues(SearchResult.Facet.Type.BRANDS)
            .map { it.value }
            .filter { totalFavoriteDesigners.contains(it) }
            .toSet()

    /**
     * Compares with the last index of the shared result. No items gives false, and an empty list
     * only matches -1.
     */
    fun isLastItem(position: Int): Boolean {
        return getProductItems()?.size?.minus(1) == position
    }

    fun getProductItems(): List<ProductListingItemModel>? {
        // Reads the shared result rather than resultState, so it yields null unless result holds a
        // Success.
        return (result.value as? Result.Success<ProductListingUIModel>)?.value?.items
    }

    fun getTransitionState(): MutableTransitionState<Boolean> {
        return transitionState
    }

    fun getTitleFlow(): StateFlow<TitleUiState?> {
        return titleFlow
    }

    fun getTitleModel(): LiveData<ProductListingTitleModel> {
        return titleModel
    }

    fun getAccessMessageFlow(): StateFlow<ProductListingAccessMessage?> {
        return accessMessageFlow
    }

    fun getAccessMessageEvents(): LiveData<Event<ProductListingAccessMessage>> {
        return accessMessageEvents
    }

    fun getBrandTitleFlow(): StateFlow<BrandTitleUiState?> {
        return brandTitleFlow
    }

    /**
     * Returns null until selectedIndex is set.
     */
    fun getFilterNavDirections(): NavDirections? {
        val index = selectedIndex ?: return null
        return object : NavDirections {
            override val arguments: Bundle
                get() {
                    filterParamRepo.map[listingId] = FilterParameters(
                        appliedFilter,
                        selectedFilter,
                        facets,
                        unfilteredFacets,
                        unfilteredFacets?.brandValues,
                        listingParameter?.parentId
                    )
                    return FilterFragmentArgs(listingId, index).toBundle()
                }

            override val actionId: Int
                get() = if (CodeGuards.PLP_FILTER_REVAMP.isEnabled) {
                    R.id.action_plpFragment_to_filterRevampFragment
                } else {
                    R.id.action_plpFragment_to_filterFragment
                }
        }
    }

    /**
     * Binds once: later calls return while a brand title exists, so only one player is built. The
     * branded storefront tier is matched by applied gender and brand id, and it is discarded when
     * the guard is off.
     */
    fun bindBrandTitle(context: Context?, brandTitleModel: ProductListingBrandTitleModel) {
        if (brandTitleFlow.value != null) return
        val bsfModel = cachedContentRepo.bsfModelFlowState.value
        val filterGender = appliedFilter?.currentGender
        val bsfTier = if (bsfModel != null && filterGender != null) {
            bsfModel.getTiersByGender(filterGender)?.firstOrNull { tier ->
                tier.brandId.toString() == brandTitleModel.brandId
            }
        } else {
            null
        }?.takeIf {
            CodeGuards.BRANDED_STORE_FRONT.isEnabled
        }

        brandTitleState.value = BrandTitleUiState(
            brandTitleModel.brandId,
            currentGender,
            brandTitleModel.title,
            brandTitleModel.subtitle,
            brandTitleModel.description,
            headerUiState = BrandHeaderUiState.fromBsfTier(bsfTier),
            brandCards = bsfTier?.cells?.map {
                BrandCardUiState.fromBsfCell(it)
            }.refinedBrandCards
        )
        // No tier, or a tier with no cells, falls back to parsing product IDs, which does nothing
        // when they are null or blank.
        if (bsfTier?.cells.isNullOrEmpty()) {
            parseBsfBrandProducts(bsfTier?.productIds)
        }
        // Without a context no player is created, so pronunciation clicks do nothing.
        context?.run {
            // The brand id fills the template's placeholder.
            val url = URL_PRONUNCIATION.format(brandTitleModel.brandId)
            val exoPlayer = ExoPlayer.Builder(this)
                .setMediaSourceFactory(
                    DefaultMediaSourceFactory(this)
                        .setLoadErrorHandlingPolicy(
                            CustomErrorHandlingPolicy()
                        )
                )
                .build()
            exoPlayer.setMediaItem(MediaItem.Builder().setUri(url).build())
            // The player is prepared but not started; onBrandPronunciationClicked starts playback.
            exoPlayer.playWhenReady = false
            exoPlayer.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)
                    when (playbackState) {
                        Player.STATE_READY -> {
                            // Marks the pronunciation audio as ready
                            getBrandTitleFlow().value?.let {
                                brandTitleState.value = it.copy(showPronunciation = true)
                            }
                        }

                        Player.STATE_ENDED -> {
                            // Marks the pronunciation audio as no longer playing
                            getBrandTitleFlow().value?.let {
                                brandTitleState.value = it.copy(isPlayingAudio = false)
                            }
                        }

                        // Idle tries the tooltip, which shows only if the audio had become ready
                        // and the flag is unset.
                        Player.STATE_IDLE -> {
                            showPronunciationTooltip(0F)
                        }
                    }
                }
            })
            exoPlayer.prepare()
            player = exoPlayer
        }
    }

    /**
     * Writes the flag that isRepositoryReady reads.
     */
    fun setFeatureEnabled(value: Boolean) {
        productListingRepository.setWishListBubbleShown(value)
    }

    fun setHeaderState(uiState: FCHeaderUiState) {
        headerState.value = uiState
    }

    fun getHeader(): LiveData<FCHeaderUiState> {
        return headerStates
    }

    fun getToastMessages(): LiveData<Event<String>> {
        return toastMessages
    }

    fun getTooltips(): LiveData<Event<Tooltip>> {
        return tooltips
    }

    fun getViewActions(): LiveData<Event<ProductListingViewActionModel>> {
        return viewActions
    }

    fun getFilterEnabled(): LiveData<Boolean> = filterEnabled

    fun getFilterButtonVisible(): LiveData<Boolean> = filterButtonVisible

    fun navigateToItem(position: Int) {
        // An out-of-range position does nothing. Access message items navigate with their message
        // model, and every other item navigates with the item model.
        val item = getProductItems()?.getOrNull(position) ?: return
        viewActions.value =
            Event(
                if (item is ProductListingAccessMessage) {
                    ProductListingViewActionModel.NavigateWithMessageModel(item)
                } else {
                    ProductListingViewActionModel.NavigateWithItemModel(item)
                }
            )
    }

    fun getRefineTitle(): LiveData<String> = refineTitle

    fun applyQuickFilterStyle(style: GradientSpanStyle): QuickFilterUiState {
        // Ordered by QuickFilterType declaration, not by creation. Each item's promo color is
        // overwritten, and the brush runs from the start color to the end color.
        val all: List<QuickFilterItem> =
            QuickFilterType.values().mapNotNull { quickFilters[it] }
        all.forEach {
            it.promoColor = Color(style.textColor)
        }
        val brush = listOf(
            Color(style.startColor), Color(style.endColor)
        )
        return QuickFilterUiState(all, brush)
    }

    fun getPromoVisible(): LiveData<Boolean> = promoVisible

    fun isBrandSubtitleShown(): Boolean =
        brandTitleFlow.value?.headerUiState?.hasImage == true

    fun trackBrandExpandedState(brandId: String, expand: Boolean) {
        // Tracked by ProductListingFragmentAspect.
    }

    fun getOptInEvents(): LiveData<Event<Boolean>> = optInEvent

    /**
     * Emits the opt-in at most once per day. It needs a single-brand listing whose brand is listed
     * in map for the listing's gender, and notifications must be off.
     */
    fun showOptIn(map: Map<GenderType, List<String>>) {

        viewModelScope.launch {
            val filter =
                appliedFilter ?: return@launch

            // 1. check if there is only one designer in the plp
            val (currentPlpBrand, currentPlpGender) =
                filter.toBuilder().filter?.toBuilder()?.brands
                    .orEmpty()
                    .takeIf {
                        it.size == 1
                    }?.firstOrNull() to filter.currentGender

            // 2. check if brand and gender are known
            if (currentPlpBrand == null) return@launch
            if (currentPlpGender == null) return@launch

            // 3. check if notification is already enabled
            if (PushNotificationUtils.isNotificationsEnabled()) return@launch

            // 4. check if already shown on same day
            val shouldNotBeDisplayed =
                KeyValueStore.plpOptInDisplayDate?.isSameDay(DateTime.now()) == true
            if (shouldNotBeDisplayed) {
                return@launch
            }
            // 5. check if the brand is listed for the gender
            if (map[currentPlpGender].orEmpty()
                    .contains(currentPlpBrand).not()
            ) {
                return@launch
            }
            // The date is saved before the event, so a second call on the same day stops at step
            // 4.
            KeyValueStore.plpOptInDisplayDate = DateTime.now()
            optInEvent.value = Event(true)
        }
    }

    fun subscribePushMacroTopics(requestCode: Int) {
        // Returns without subscribing when the notification settings cannot be opened for this
        // request code.
        if (PushNotificationUtils.canOpenNotificationSettings(requestCode).not()) return
        viewModelScope.launch {
            try {
                subscriptionRepository.subscribeMacroTopics(SubscribeAction.PUSH)
                analytics_onOptInClicked(false)
            } catch (e: Exception) {
                Logger.error("Failed to subscribe push macro topics on listing page", e)
                // A NoInternetException keeps its own message. Other failures report a generic
                // error while a network is present, and the no-internet message otherwise.
                val errorMessage = when (e) {
                    is NoInternetException -> e.message
                    else -> if (Device.networkType != null && Device.networkType != NetworkType.NONE) {
                        CommonException.Generic().message!!
                    } else {
                        NoInternetException().message
                    }
                }
                analytics_onOptInClicked(true, errorMessage)
            }
        }
    }

    fun onDeepLinkClicked(title: String?, deepLink: String?) {

        deepLink?.parseDeepLink(title, currentGender)
    }

    /**
     * Falls back to the account's gender when the applied filter gives none.
     */
    val currentGender: GenderType
        get() = appliedFilter?.currentGender ?: accountRepo.gender

    fun onBrandPronunciationClicked(brandId: String) {
        player?.apply {
            // A muted device gets a toast, but playback still starts; the player's ended state
            // clears the flag set below.
            if (deviceVolume == 0) {
                toastMessage.value = Event(localizedString(R.string.listing_plp_brand_pronunciation_toast))
            }
            brandTitleState.value?.let {
                brandTitleState.value = it.copy(isPlayingAudio = true)
            }

            // Rewinds so each click plays from the start.
            seekTo(0L)
            play()
        }
    }

    fun onBrandCardClicked(card: BrandCardUiState) {
        // A product ID wins over the deep link; a card with neither does nothing.
        if (card.productId != null) {
            Navigator.current.navigate(
                getPageName(R.string.page_product_detail),
                ProductDetailParameter(card.productId)
            )
        } else {
            // if the deeplink is empty, do nothing
            if (!card.deepLink.isNullOrBlank()) {
                card.deepLink?.parseDeepLink(card.title, currentGender)
            }
        }
    }

    /**
     * Stores the sort, toasts its message, then reloads with it.
     */
    fun applySortModel(sortModel: ProductListingSortModel) {
        this.sortModel.value = sortModel
        emitSortTitle(sortModel)
        reloadData()
    }

    fun emitSortTitle(sortModel: ProductListingSortModel) {
        // No toast when the repository gives no message.
        val displayString = productListingRepository.getSortToastMessage(sortModel)

        if (displayString != null) {
            toastMessage.value = Event(displayString)
        }
    }

    fun onQuickFilterToggled(item: QuickFilterItem) {
        // The chip flips before the builder check, so with no selectedFilter only the chip changes
        // and nothing reloads.
        val isChecked = !item.activeState.value
        item.activeState.value = isChecked
        val builder = selectedFilter?.toBuilder() ?: return
        when (item.type) {
            QuickFilterType.PROMOTION -> {
                // Uses the current campaign's ID, which may be null; unchecking sets the ID to
                // null.
                builder.promotionId = if (isChecked) {
                    cachedContentRepo.currentPromotionCampaignModel()?.promotionId
                } else {
                    null
                }
            }

            QuickFilterType.FAV_DESIGNER -> {
                // Adds or removes every favourite designer from the current facets and keeps the
                // other selected brands.
                val brands = builder.brands.orEmpty().toMutableSet()
                if (isChecked) {
                    brands.addAll(getFavoriteDesignerNames())
                } else {
                    brands.removeAll(getFavoriteDesignerNames())
                }
                builder.brands = brands
            }

            QuickFilterType.NEW_SEASON -> {
                // Checking replaces all labels with "2303"; unchecking drops every label.
                builder.labels = if (isChecked) {
                    setOf("2303")
                } else {
                    null
                }
            }

            QuickFilterType.DISCOUNT -> {
                // Switches the nested price types between sales and default; a null nested filter
                // stays null.
                builder.filter = builder.filter?.toBuilder()?.let { baseBuilder ->
                    baseBuilder.priceTypes = if (isChecked) {
                        accountRepo.salesPriceTypes
                    } else {
                        accountRepo.defaultPriceTypes
                    }
                    baseBuilder.build()
                }
            }

            else -> Unit
        }
        // Goes through the same path as filter-screen changes, tagged with this listing's ID. That
        // path stores selectedFilter, recounts the title and reloads.
        builder.build()?.let {
            onFilterChangedForListing(it, listingId)
        }
    }

    companion object {
        /**
         * Format template whose %s receives the brand id.
         */
        private const val URL_PRONUNCIATION = "https://cdn.audio.example/res/brand_audios/%s.mp3"
    }

    /**
     * SHOULD_SHOW_SUBTITLE comes from a non-empty isCloseTo keyword. switchToNormalSubtitleLater
     * holds IS_SHOWING_SUBTITLE during its five-second wait, then returns to NORMAL.
     */
    enum class SubTitleStatus {
        NORMAL,
        SHOULD_SHOW_SUBTITLE,
        IS_SHOWING_SUBTITLE
    }
}
