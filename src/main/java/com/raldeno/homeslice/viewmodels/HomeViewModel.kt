/*
 * Drives the home screen. It turns content-service pages into an ordered list of home widgets for
 * each gender, starts the background fetches those widgets need, and publishes the results through
 * StateFlow, LiveData and Compose state holders that the screen reads. Caches for each gender live
 * in PageData objects in pageDataMap; they are created on demand and cleared on pull-to-refresh
 * and on settings and account events. Those events arrive through EventBus registrations made in
 * init and removed in onCleared. Header colors, search-bar labels and the daily greeting come from
 * combined flows that stay shared while they are collected.
 */
package com.raldeno.homeslice.viewmodels

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.throttle
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.ui.compose.view.SearchBarUiState
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.abtest.Experiment
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.content.BWComponent
import com.raldeno.appservice.content.BWCustom
import com.raldeno.appservice.content.BWEntry
import com.raldeno.appservice.content.BWList
import com.raldeno.appservice.content.convert
import com.raldeno.appservice.message.AccessMessage
import com.raldeno.appservice.message.AccessMessageCode
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.models.Page
import com.raldeno.appservice.product.ProductSummary
import com.raldeno.appservice.recommendation.GMRecommendation
import com.raldeno.appservice.recommendation.SearchTermRecommendation
import com.raldeno.appservice.user.AccountEvent
import com.raldeno.appservice.user.User
import com.raldeno.appservice.user.UserPreference
import com.raldeno.homeslice.R
import com.raldeno.homeslice.models.AccessBenefit
import com.raldeno.homeslice.models.AccessBenefitUiState
import com.raldeno.homeslice.models.BillboardItem
import com.raldeno.homeslice.models.BillboardUiState
import com.raldeno.homeslice.models.BillboardWidget
import com.raldeno.homeslice.models.BrandStoryPageUiState
import com.raldeno.homeslice.models.BrandStoryRevampUiState
import com.raldeno.homeslice.models.BrandStoryWidget
import com.raldeno.homeslice.models.CellItem
import com.raldeno.homeslice.models.ConfigurableTab
import com.raldeno.homeslice.models.ConfigurableTabUiState
import com.raldeno.homeslice.models.DecorationWidget
import com.raldeno.homeslice.models.ExclusiveBrands
import com.raldeno.homeslice.models.ExclusiveBrandsUiState
import com.raldeno.homeslice.models.ExclusiveZoneItemUiState
import com.raldeno.homeslice.models.ExclusiveZoneUiState
import com.raldeno.homeslice.models.FashionConcierge
import com.raldeno.homeslice.models.FashionConciergeUiState
import com.raldeno.homeslice.models.FashionRadarCovers
import com.raldeno.homeslice.models.FashionRadarItemUiState
import com.raldeno.homeslice.models.FashionRadarUiState
import com.raldeno.homeslice.models.FashionRadarWidget
import com.raldeno.homeslice.models.HeroWidget
import com.raldeno.homeslice.models.HomeHeaderTheme
import com.raldeno.homeslice.models.HomeWidget
import com.raldeno.homeslice.models.LocalDateTimeType
import com.raldeno.homeslice.models.MoreItem
import com.raldeno.homeslice.models.NewInWidget
import com.raldeno.homeslice.models.NewUserZoneWidget
import com.raldeno.homeslice.models.OperationWidget
import com.raldeno.homeslice.models.POSModel
import com.raldeno.homeslice.models.POSWidget
import com.raldeno.homeslice.models.RecommendationTitleWidget
import com.raldeno.homeslice.models.SpotlightItem
import com.raldeno.homeslice.models.StarWidget
import com.raldeno.homeslice.models.StylistWidget
import com.raldeno.homeslice.models.TinderUiState
import com.raldeno.homeslice.models.USPWidget
import com.raldeno.homeslice.models.getContentCodeComponents
import com.raldeno.homeslice.models.parseDeepLink
import com.raldeno.homeslice.repos.BillboardRepository
import com.raldeno.homeslice.repos.HomePagingSource
import com.raldeno.homeslice.repos.HomeRepository
import com.raldeno.homeslice.views.fashion.FashionRadarEvent
import com.raldeno.homeslice.views.tinder.shouldShowTinderGuideAnim
import com.raldeno.pandakit.celebrity.CelebrityRepository
import com.raldeno.pandakit.content.CachedContentRepository
import com.raldeno.pandakit.content.models.LaunchBWCodes
import com.raldeno.pandakit.content.models.SearchModel
import com.raldeno.pandakit.dialog.MainDialogHandler
import com.raldeno.pandakit.dialog.MainDialogManager
import com.raldeno.pandakit.dialog.NotificationDialogHandler
import com.raldeno.pandakit.events.SettingEvent
import com.raldeno.pandakit.events.ShowDialogEvent
import com.raldeno.pandakit.navigations.BillboardCategoryParameter
import com.raldeno.pandakit.navigations.ProductListingParameter
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.recommendation.ProductDetail
import com.raldeno.pandakit.repos.AccessMessageRepository
import com.raldeno.pandakit.repos.BrandNewInRepository
import com.raldeno.pandakit.repos.CachedSpendLevelRepository
import com.raldeno.pandakit.repos.PreferenceRepository
import com.raldeno.pandakit.repos.RecommendationRepository
import com.raldeno.pandakit.repos.abTestRepo
import com.raldeno.pandakit.search.SearchRepository
import com.raldeno.pandakit.search.source.ProductListDataSource
import com.raldeno.pandakit.skin.AppSkin
import com.raldeno.pandakit.skin.AppSkinRepository
import com.raldeno.pandakit.utils.ABTest
import com.raldeno.pandakit.utils.CodeGuards
import com.raldeno.pandakit.utils.ListState
import com.raldeno.pandakit.utils.addIfNotNull
import com.raldeno.pandakit.utils.coverImage
import com.raldeno.pandakit.utils.hasBirthday
import com.raldeno.pandakit.utils.isARDeepLink
import com.raldeno.pandakit.utils.isAccessUser
import com.raldeno.pandakit.utils.isPairRecommendationDeepLink
import com.raldeno.pandakit.utils.participateExperiments
import com.raldeno.pandakit.utils.getSelectedRaw
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Besides the three event types it registers on EventBus in init, it implements FashionRadarEvent,
 * whose chosen items arrive in onItemSelected. Most public getters return the same mutable holder
 * on every call, so the screen and the fetch coroutines write to and read from one shared
 * instance.
 */
class HomeViewModel(
    homeRepo: HomeRepository,
    recommendationRepo: RecommendationRepository,
    searchRepo: SearchRepository,
    msgRepo: AccessMessageRepository,
    billBoardRepo: BillboardRepository,
    brandNewInRepo: BrandNewInRepository,
    spendLevelRepo: CachedSpendLevelRepository,
    cachedContentRepo: CachedContentRepository,
    skinRepo: AppSkinRepository,
    celebrityRepo: CelebrityRepository
) : ViewModel(), AccountEvent, SettingEvent, ShowDialogEvent, FashionRadarEvent {
    /**
     * Constructor arguments are kept as fields. Those marked internal can be read by other code in
     * the module, including the top-level helpers that this class passes itself to.
     */
    internal val homeRepository: HomeRepository = homeRepo

    internal val recommendationRepository: RecommendationRepository = recommendationRepo
    internal val searchRepository: SearchRepository = searchRepo
    private val accessMessageRepository: AccessMessageRepository = msgRepo
    private val billboardRepository: BillboardRepository = billBoardRepo
    internal val brandNewInRepository: BrandNewInRepository = brandNewInRepo
    private val spendLevelRepository: CachedSpendLevelRepository = spendLevelRepo
    private val cachedContentRepository: CachedContentRepository = cachedContentRepo
    private val appSkinRepository: AppSkinRepository = skinRepo
    private val celebrityRepository: CelebrityRepository = celebrityRepo

    /**
     * Each Job field holds the latest coroutine of its kind, so a new launch first cancels the
     * pending one. billboardJob is shared by both genders.
     */
    private var billboardJob: Job? = null
    private var contentJob: Job? = null
    private var searchLabelJob: Job? = null

    /**
     * Holds the current skin, or null. The greeting logic reads it through .value as well as
     * through the flow.
     */
    private val appSkinFlow: StateFlow<AppSkin?> = skinRepo.skinFlow
    /**
     * A skin's home background always decides the background; the cached campaign skin's image is
     * used only when the skin has none. WhileSubscribed(5000) keeps the upstream alive for 5 s
     * after the last collector leaves.
     */
    private val campaignBgFlow: StateFlow<Any?> = combine(
        appSkinFlow.homeBg,
        cachedContentRepo.campaignSkinFlow.backgroundImageUrl,
        campaignBg,
    ).stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000L),
        initialValue = null
    )

    /**
     * Same precedence as the background: a skin's color wins over the cached campaign theme
     * color.
     */
    private val campaignColorFlow: StateFlow<Color?> = combine(
        appSkinFlow.color,
        cachedContentRepo.campaignSkinFlow.themeColor,
        campaignColor,
    ).stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000L),
        initialValue = null
    )

    /**
     * Dark header over a campaign image or the primary skin's background.
     */
    private val headerThemeFlow: StateFlow<HomeHeaderTheme> = campaignBgFlow.headerTheme.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000L),
        initialValue = HomeHeaderTheme.Default
    )

    /**
     * Latest search-term recommendation; it stays null until fetchSearchTerm or updateSearchTerm
     * completes.
     */
    private val searchTermFlow = MutableStateFlow<SearchTermRecommendation?>(null)
    /**
     * Labels the search bar cycles through. It is internal, so code elsewhere in the module can
     * set it. updateCurrentSearchBarLabel reads its size once each time it starts.
     */
    internal val searchLabelsFlow = MutableStateFlow<List<String>>(emptyList())
    /**
     * Search bar opacity, set through updateSearchBarAlpha; it starts fully opaque at 1.
     */
    private val searchBarAlphaFlow = MutableStateFlow(1f)
    /**
     * Pairs the cached search model with the latest search term and re-emits when either one
     * changes. It starts as null to null and is collected by updateSearchBarLabels.
     */
    private val searchDataFlow: StateFlow<Pair<SearchModel?, SearchTermRecommendation?>> =
        cachedContentRepo
            .searchModelFlow
            .combine(searchTermFlow) { searchModel, searchTerm ->
                searchModel to searchTerm
            }.stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000L),
                initialValue = null to null
            )
    /**
     * Index into searchLabelsFlow of the label on show. Only updateCurrentSearchBarLabel resets it
     * to 0 or advances it.
     */
    private val searchLabelIndexFlow = MutableStateFlow(0)
    /**
     * Any change to the header theme, alpha, label index or labels rebuilds the search bar state
     * through buildSearchBarUiState. The value is null until the first combined value arrives.
     */
    private val searchBarUiStateFlow: StateFlow<SearchBarUiState?> = combine(
        headerThemeFlow,
        searchBarAlphaFlow,
        searchLabelIndexFlow,
        searchLabelsFlow,
        ::buildSearchBarUiState
    ).stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000L),
        initialValue = null
    )

    /**
     * Emits a success result each time onChangeClientGender actually switches currGender.
     */
    private val genderResultLiveData = MutableLiveData<Event<Result<GenderType>>>()
    /**
     * Tracks, for each gender, whether its content still counts as shown. Both entries start true,
     * and within this class only updateGenderShown writes them, always with false.
     */
    private val genderShownMap = mutableMapOf(
        GenderType.MAN to true,
        GenderType.WOMAN to true
    )
    /**
     * Alpha holders for each gender, both starting at 0. The map itself is fixed; only the held
     * values change.
     */
    private val genderAlphaMap = mapOf(
        GenderType.MAN to MutableLiveData(0F),
        GenderType.WOMAN to MutableLiveData(0F)
    )
    /**
     * These holders are created on first access through their getters, so each getter returns the
     * same instance for the ViewModel's lifetime.
     */
    private val stylistLazy = lazy { MutableLiveData<Result<StylistWidget>>() }
    private val newInLazy = lazy { MutableLiveData<Result<NewInWidget>>() }
    private val tinderLazy = lazy { MutableLiveData<Event<TinderUiState>>() }
    private val removeTinderLazy = lazy { MutableLiveData<Event<String>>() }
    /**
     * Concierge result states, keyed by the deep link with the gender appended. parseExclusiveZone
     * reuses an entry instead of fetching again. Country changes, language changes and
     * clearPageData empty the map.
     */
    private val fashionConciergeStates = mutableMapOf<String, MutableState<Result<List<SpotlightItem>>>>()
    /**
     * Dialog requests passed to show(), exposed read-only through getDialogEvents.
     */
    private val dialogLiveData = MutableLiveData<Event<MainDialogHandler>>()
    private val dialogEvents: LiveData<Event<MainDialogHandler>> = dialogLiveData
    /**
     * Emits true on every forceRefreshHomeData call; observers read it through getRefreshEvents.
     */
    private var profileFetchLiveData = MutableLiveData<Event<Boolean>>()
    private var profileFetchEvents: LiveData<Event<Boolean>> = profileFetchLiveData
    /**
     * Resolved from resources on first use and reused after that.
     */
    private val titleHeightLazy = lazy { dimen(R.dimen.home_title_height) }
    private val noticeVisibleLiveData = MutableLiveData(false)
    private val noticeVisibleEvents: LiveData<Boolean> = noticeVisibleLiveData
    /**
     * Carries a gender's saved scroll position whenever restoreListState is called.
     */
    private val listStateLiveData = MutableLiveData<Event<ListState>>()
    private val listStateEvents: LiveData<Event<ListState>> = listStateLiveData
    /**
     * Returned as is by getDailyGreetingState; this class never writes it.
     */
    private val dailyGreetingState = mutableStateOf(true)
    private val overlayBoundsState = mutableStateOf<Rect?>(null)
    /**
     * Bumped by increaseReloadCounter. parseExclusiveZone stamps the current value into tierId, so
     * a zone parsed after a bump differs from one parsed before it.
     */
    private val reloadCounter = mutableIntStateOf(0)

    /**
     * Computed once at construction. It depends on accountRepo, homeRepository and
     * cachedContentRepository, which are assigned above; moving this initializer above those
     * fields would read them before they are set.
     */
    private val loginNoticeLiveData = MutableLiveData(getLoginNoticeTitle())
    private val loginNoticeEvents: LiveData<String?> = loginNoticeLiveData

    /**
     * Holds one PageData per gender, created lazily by getPageData; clearPageData drops all of
     * them at once.
     */
    private val pageDataMap = mutableMapOf<GenderType, PageData>()

    /**
     * Scroll states shared by every NewInWidget and billboard state built here.
     */
    private val listStateMap = mutableMapOf<String, ListState>()

    /**
     * Created on first use by getCheckMainDialogThrottle. Every preference fetch then goes through
     * this single throttled function.
     */
    private val throttleLazy = lazy {
        throttle<Unit>(0L, viewModelScope, 3000L) {
            MainDialogManager.checkMainDialog()
        }
    }

    /**
     * Registers for the three event types and starts the search-term fetch and label collection.
     * Property initializers written below this block run after it, so nothing started here may
     * synchronously read those properties.
     */
    init {
        EventBus.register(AccountEvent::class, this)
        EventBus.register(SettingEvent::class, this)
        EventBus.register(ShowDialogEvent::class, this)
        fetchSearchTerm()
        updateSearchBarLabels()
    }

    /**
     * True when the unlimited-greeting guard is on or the greeting has not been shown today.
     * hideDailyGreeting can turn it false, and nothing in this class turns it back to true.
     */
    private val dailyGreetingFlow = MutableStateFlow(
        CodeGuards.UNLIMITED_DAILY_GREETING.isEnabled || homeRepo.isNotShownToday(
            LocalDateTimeType.DAILY_GREETING
        )
    )
    /**
     * Skin seen by the previous greeting evaluation, kept to detect a skin change between
     * evaluations.
     */
    private var lastAppSkin: AppSkin? = appSkinFlow.value
    /**
     * Recomputed only when the login state, the celebrity greeting setting or dailyGreetingFlow
     * emits. The skin is read from appSkinFlow.value at that moment rather than collected.
     * Example: a logged-in user, greeting enabled, a non-default skin unchanged since the last
     * evaluation, and no greeting yet today gives true, which also saves today's date.
     */
    private val greetingVisibleFlow: StateFlow<Boolean> = combine(
        HasUsernameFlow(accountRepo.userFlow),
        celebrityRepo.dailyGreetingStateFlow,
        dailyGreetingFlow,
    ) { isLoggedIn, isCelebrityGreetingEnabled, isDailyGreetingVisible ->
        // The greeting is hidden right after the skin changes.
        val isSkinChanged = lastAppSkin != appSkinFlow.value
        // Updated on every evaluation, so a skin change hides the greeting for that evaluation
        // only.
        lastAppSkin = appSkinFlow.value
        // A null skin or AppSkin.DEFAULT counts as having no custom skin.
        val isCustomSkin = appSkinFlow.value != null && appSkinFlow.value != AppSkin.DEFAULT
        val isVisible = isLoggedIn && isCelebrityGreetingEnabled && isCustomSkin && !isSkinChanged &&
            isDailyGreetingVisible
        // Side effects run inside the combine. A visible result records today's date; any other
        // result goes through hideDailyGreeting, which reads this flow's current value.
        if (isVisible) {
            saveDailyGreetingShown()
        } else {
            hideDailyGreeting()
        }
        isVisible
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000L),
        initialValue = false
    )
    /**
     * Status set by updateStatus and read through getStatusStateFlow; it starts at 1.
     */
    private val statusFlow = MutableStateFlow(1)
    private val statusStateFlow = statusFlow.asStateFlow()
    /**
     * Handed out mutable by getPositionMap; nothing in this class writes to it.
     */
    private val positionMap = mutableMapOf<String, Int>()
    /**
     * Only the brand-story revamp launch uses this handler.
     */
    private var exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }
    /**
     * Starts from the stored displayed flag of the skin tooltip; onSkinTooltipDismissed sets it to
     * true.
     */
    private val skinTooltipState: MutableState<Boolean> = mutableStateOf(
        homeRepository.isTooltipDisplayed(
            HomeTooltip.SKIN
        )
    )

    /**
     * Next tooltip to show, chosen by the repository at construction using the celebrity entrance
     * flag. dismissTooltip clears it to null.
     */
    private val tooltipFlow = MutableStateFlow<HomeTooltip?>(homeRepository.popNextTooltip(isCelebrityEntranceEnabled()))
    private val tooltipStateFlow = tooltipFlow.asStateFlow()

    /**
     * Runs the module-level concierge fetch in viewModelScope, handing it this ViewModel and the
     * state to fill. parseExclusiveZone calls it once for each new deep link.
     */
    fun fetchFashionConciergeData(
        deepLink: String,
        state: MutableState<Result<List<SpotlightItem>>>,
        moreItem: MoreItem?
    ) {
        viewModelScope.launch {
            com.raldeno.homeslice.viewmodels.fetchFashionConciergeData(deepLink, this@HomeViewModel, state, moreItem)
        }
    }

    /**
     * Builds the UI state from the component and the gender, plus a flow of the cached spend level
     * mapped through orEmpty.
     */
    fun parseAccessBenefit(
        component: AccessBenefit,
        gender: GenderType,
    ): AccessBenefitUiState = AccessBenefitUiState.toUiState(
        component,
        gender,
        AccessBenefitFlow(spendLevelRepository.spendLevel).map { it.orEmpty() }
    )

    /**
     * Fetches covers at most once per radar title within a gender's PageData. The entry is created
     * if missing and marked expanded before the request, so a second call for the same title
     * returns at once.
     */
    private fun fetchFashionRadarCovers(
        pageData: PageData,
        items: List<FashionRadarItemUiState>,
        uiState: FashionRadarUiState
    ) {
        val entry = pageData.fashionRadarCovers.getOrPut(uiState.title) {
            FashionRadarCovers()
        }
        if (entry.isExpanded) return
        viewModelScope.launch {
            // Set before the request. If the fetch yields null, the entry stays expanded with no
            // products, and the title is not fetched again until fashionRadarCovers is cleared by
            // forceRefreshHomeData without its flag or by clearPageData.
            entry.isExpanded = true
            val products = fetchFashionRadarCoversWithStrategies(items, uiState.gender) ?: return@launch
            entry.products = products
            // Only an already published state is updated. If no state is stored for this title
            // yet, the products stay in the entry, and the next parseFashionRadarWidget picks them
            // up.
            pageData.fashionRadarUiStates[uiState.title]?.value =
                applyFashionRadarCovers(uiState, items, products)
        }
    }

    /**
     * Converts the component, stamps the gender and, as a side effect, starts the billboard
     * category fetch. A conversion failure is logged and gives null.
     */
    fun parseBillboardWidget(component: BWCustom?, gender: GenderType): BillboardWidget? {
        return try {
            val widgetItem =
                (component?.convert(BillboardWidget::class) as? BillboardWidget)?.let { bwItem ->
                    bwItem.copy(gender = gender).also {
                        fetchBillBoardCategories(gender, it)
                    }
                }
            widgetItem
        } catch (e: Exception) {
            Logger.error("Parse billboard widget in home page error.", e)
            null
        }
    }

    /**
     * Login only refreshes the search term; cached home content is not cleared here.
     */
    override fun onUserDidLogin(user: User) {
        updateSearchTerm()
    }

    /**
     * Returns null when no item carries a usable strategy or when the request throws. Otherwise it
     * returns the product entries of the response, which may themselves be null.
     */
    internal suspend fun fetchFashionRadarCoversWithStrategies(
        items: List<FashionRadarItemUiState>,
        gender: GenderType
    ): List<GMRecommendation.ProductEntry>? {
        // Produces the strategy and experiment lists, aligned index by index.
        val (strategyList, experimentList) = buildRequestParams(items)

        if (strategyList.isEmpty())
            return null

        return try {
            recommendationRepository.fetchFashionRadarCover(
                gender,
                experimentList,
                strategyList
            )?.productEntries
        } catch (e: Exception) {
            Logger.error("Fail to fetch fashion radar covers with strategies", e)
            null
        }
    }

    /**
     * Always returns a state, even for a null component. The title is null for a null component or
     * a missing field, and empty when the conversion throws.
     */
    fun parseBrandStoryRevampWidget(component: BWCustom?): BrandStoryRevampUiState {
        val title = component?.let {
            try {
                component.fields?.get(TITLE)?.let { bwItem ->
                    bwItem.convert(String::class) as? String
                }
            } catch (exception: Exception) {
                ""
            }
        }
        val bwList =
            component?.fields?.get(WidgetType.BRAND_STORY_REVAMP.key) as? BWList
        val bwComponents = bwList?.components
        // Items that fail conversion, convert to another type or lack a brandId are dropped, so
        // the list can end up empty.
        val items = bwComponents?.map { bwItem ->
            try {
                (bwItem.convert(BrandStoryPageUiState::class) as? BrandStoryPageUiState)?.let {
                    if (it.brandId != null) {
                        it
                    } else {
                        null
                    }
                }
            } catch (exception: Exception) {
                Logger.error("Parse brand store item error.", exception)
                null
            }
        }?.filterNotNull() ?: emptyList()
        // The id is the hash of the brand id list. The same brands in the same order give the same
        // id across parses, and reordering them normally changes it.
        val uniqueId = items.map { it.brandId }.hashCode().toString()
        Logger.debug("[BrandStoryRevamp] unique id $uniqueId")
        val uiState = BrandStoryRevampUiState(uniqueId, title)
        viewModelScope.launch(exceptionHandler) {
            // The pages' product covers are filled asynchronously, at most six per page, then the
            // pages are published. A failure is only printed by exceptionHandler, and the pages
            // keep their initial value.
            updateBrandStoryRevampCovers(uiState, items, this@HomeViewModel)
        }


        return uiState
    }

    /**
     * A country change refreshes the search term and forgets cached concierge results. It then
     * clears cached contents, recommendations and radar covers before signalling a refresh.
     */
    override fun onChangeCountry(source: SettingEvent.Source, locale: Locale) {
        updateSearchTerm()
        clearFashionConciergeStates()
        forceRefreshHomeData()
    }

    /**
     * Initial load through getSearchTermRecommendation; updateSearchTerm uses refreshSearchTerm
     * instead.
     */
    private fun fetchSearchTerm() {
        viewModelScope.launch {
            searchTermFlow.value = recommendationRepository.getSearchTermRecommendation()
        }
    }

    /**
     * Returns null when no cell survives parseCellItem. Item titles are upper-cased with
     * Locale.ROOT, so the result does not depend on the device locale; for example, "new in"
     * becomes "NEW IN".
     */
    fun parseBrandStoryWidget(component: BWCustom?): BrandStoryWidget? {
        return try {
            val widget = BrandStoryWidget(title = component?.fields?.get(TITLE)?.let {
                it.convert(String::class) as? String
            })
            val itemsComponents =
                (component?.fields?.get(WidgetType.BRANDSTORY.key) as? BWList)?.components
            itemsComponents?.forEach { item ->
                parseCellItem(item as? BWCustom)?.let { e ->
                    widget.items.add(e.copy(title = e.title?.uppercase(Locale.ROOT)))
                }
            }
            widget.takeIf { it.items.isNotEmpty() }
        } catch (e: Exception) {
            Logger.error("Parse brand story widget in home page error.", e)
            null
        }
    }

    /**
     * Does nothing when the widget has no product ids. Otherwise it posts Success with the fetched
     * details, or Failure carrying the raw id string.
     */
    private fun fetchStylistData(gender: GenderType, widget: StylistWidget) {
        val productIds = widget.productIds ?: return
        viewModelScope.launch {
            val liveData = getStylistData()
            try {
                val list = fetchDataByIds(
                    gender = gender,
                    products = productIds
                )
                liveData.value = Result.Success(widget.copy(items = list))
            } catch (e: Exception) {
                Logger.debug("Fetch stylist data error.", e)
                liveData.value = Result.Failure(productIds)
            }
        }
    }

    /**
     * Drops items whose deep link is an AR or a pair-recommendation link; the pair check runs only
     * when the link is not AR. Items without a deep link are kept, and conversion exceptions reach
     * the caller.
     */
    private fun parseCellItem(component: BWCustom?): CellItem? {
        val item = component?.convert(CellItem::class) as? CellItem
        val isARDeeplink = item?.deepLink?.isARDeepLink() ?: false
        val isPairDeepLink = if (isARDeeplink) false else {
            item?.deepLink?.isPairRecommendationDeepLink() ?: false
        }

        return if (isARDeeplink || isPairDeepLink) null else item
    }

    /**
     * Fills the given state in place, then always posts it through getUpdateTinderData, even after
     * a failure. In that case products and isExpanded keep their previous values.
     */
    private fun fetchTinderData(state: TinderUiState, gender: GenderType) {
        viewModelScope.launch {
            try {
                val products = homeRepository.fetchTinderRecommendation(gender)
                val result = homeRepository.filterSwipedProducts(products, gender)
                state.products = result.toMutableList()
                // Expanded when every fetched product was already swiped or the repository reports
                // a swipe-over. For example, 5 fetched and 0 left gives true, while 0 fetched
                // gives true only through hasSwipedOver.
                state.isExpanded =
                    (products.isNotEmpty() && result.isEmpty()) || homeRepository.hasSwipedOver(
                        gender
                    )
            } catch (e: Exception) {
                Logger.error("Fetch tinder data in home page error.", e)
            } finally {
                getUpdateTinderData().value = Event(state)
            }
        }
    }

    /**
     * Returns null when conversion fails or yields another type.
     */
    private fun parseDecorationWidget(component: BWCustom?): DecorationWidget? {
        return try {
            component?.convert(DecorationWidget::class) as? DecorationWidget
        } catch (e: Exception) {
            Logger.error("Parse decoration widget in home page error.", e)
            null
        }
    }

    /**
     * Empties each gender's cached contents and recommendations and, unless the flag is set, its
     * radar covers. The PageData objects themselves stay. It then signals observers of
     * getRefreshEvents.
     */
    private fun forceRefreshHomeData(isProfileAndBenefitsFetch: Boolean = false) {
        pageDataMap.forEach { (_, value) ->
            value.contents.clear()
            value.recommendations.clear()
            if (isProfileAndBenefitsFetch.not()) {
                value.fashionRadarCovers.clear()
            }
        }
        profileFetchLiveData.value = Event(true)
    }

    /**
     * Returns null when the zone has a blank subtitle or when none of its exclusive contents
     * converts to a known item type.
     */
    private fun parseExclusiveZone(
        component: BWCustom?,
        contents: List<BWComponent>?,
        gender: GenderType
    ): ExclusiveZoneUiState? {
        return try {
            val data = component?.let {
                (component.convert(ExclusiveZoneUiState::class) as? ExclusiveZoneUiState)?.let { state ->
                    if (state.subTitle.isNullOrBlank()) {
                        null
                    } else {
                        state
                    }
                }
            }
            data?.let {
                // Each BWCustom in the exclusive contents is mapped by its customType. Unknown
                // types and failed conversions drop out through mapNotNull.
                val items = contents?.filterIsInstance<BWCustom>()?.mapNotNull { component ->
                    val itemUiState: ExclusiveZoneItemUiState? = when (component.customType) {
                        ExclusiveZoneType.EXCLUSIVE_BRANDS.rawValue -> {
                            val innerComponent =
                                component.convert(ExclusiveBrands::class) as? ExclusiveBrands
                            innerComponent?.let {
                                ExclusiveBrandsUiState.fromExclusiveBrands(it, gender)
                            }
                        }

                        ExclusiveZoneType.FASHION_CONCIERGE.rawValue -> {
                            val innerComponent =
                                (component.convert(FashionConcierge::class) as? FashionConcierge)?.let { fc ->
                                    if (fc.deepLink.isNullOrBlank()) {
                                        null
                                    } else {
                                        fc
                                    }
                                }
                            // The gender is appended to the deep link so that each gender caches
                            // its own concierge result under its own key.
                            innerComponent?.let { fc ->
                                val fcDeepLink = fc.deepLink?.appendCurGender(gender) ?: ""
                                val fcUiState = FashionConciergeUiState.create(
                                    fc,
                                    fcDeepLink,
                                    gender
                                )
                                // An existing state for this link is reused without a new request.
                                // A new state starts as Loading, is cached, and is filled by
                                // fetchFashionConciergeData.
                                val resultState = fashionConciergeStates[fcDeepLink] ?: mutableStateOf<Result<List<SpotlightItem>>>(
                                    Result.Loading()
                                ).also {
                                    fetchFashionConciergeData(
                                        deepLink = fcDeepLink,
                                        state = it,
                                        moreItem = fcUiState.moreItem
                                    )
                                    fashionConciergeStates[fcDeepLink] = it
                                }
                                fcUiState.resultState = resultState
                                fcUiState
                            }
                        }

                        ExclusiveZoneType.ACCESS_BENEFIT.rawValue ->
                            (component.convert(AccessBenefit::class) as? AccessBenefit)
                                ?.let { parseAccessBenefit(it, gender) }

                        ExclusiveZoneType.CONFIGURATION_TAB.rawValue ->
                            (component.convert(ConfigurableTab::class) as? ConfigurableTab)?.let { tab ->
                                ConfigurableTabUiState.from(tab, gender)
                            }

                        else -> null
                    }
                    itemUiState
                }
                // A zone with no items is dropped. Otherwise it gets the gender and the current
                // reloadCounter value as its tierId.
                it.copy(items = items, genderType = gender).let {
                    if (it.items.isNullOrEmpty()) {
                        null
                    } else {
                        it
                    }
                }?.apply {
                    tierId = reloadCounter.intValue
                }
            }
        } catch (e: Exception) {
            Logger.error("Parse exclusive zone error in home page.", e)
            null
        }
    }

    /**
     * Unlike a country change, a language change leaves cached home contents in place.
     */
    override fun onChangeLanguage(source: SettingEvent.Source, locale: Locale) {
        updateSearchTerm()
        clearFashionConciergeStates()
    }

    fun getPositionMap(): MutableMap<String, Int> {
        return positionMap
    }

    /**
     * Reuses covers cached for this title when present. Otherwise it publishes a state with no
     * items and starts fetchFashionRadarCovers, which fills that state later.
     */
    fun parseFashionRadarWidget(component: BWCustom?, gender: GenderType): FashionRadarWidget? {
        try {
            val fashionRadarWidget = (component?.convert(FashionRadarWidget::class) as? FashionRadarWidget)?.let {
                it.copy(gender = gender)
            } ?: return null
            val pageData = getPageData(gender)
            // Radar states and covers are keyed by title, so two radar widgets with the same
            // title, or two without one, share an entry.
            val key = fashionRadarWidget.title.orEmpty()
            val items = fashionRadarWidget.items?.map {
                FashionRadarItemUiState.fromRadarItem(it)
            } ?: emptyList()
            val entry = pageData.fashionRadarCovers[key]
            var uiState = FashionRadarUiState(
                uniqueId = fashionRadarWidget.uniqueId,
                gender = gender,
                title = key,
                subtitle = fashionRadarWidget.subTitle,
                items = emptyList(),
            )
            val productsList = entry?.products

            if (!productsList.isNullOrEmpty()) {
                uiState = applyFashionRadarCovers(uiState, items, productsList)
            } else {
                fetchFashionRadarCovers(
                    pageData = pageData,
                    items = items,
                    uiState = uiState
                )
            }

            // Updates the existing Compose state so collectors keep the same holder, or stores a
            // new holder the first time a title appears.
            pageData.run {
                fashionRadarUiStates[key]?.apply {
                    value = uiState
                } ?: apply {
                    fashionRadarUiStates[key] = mutableStateOf(uiState)
                }
            }
            return fashionRadarWidget
        } catch (e: Exception) {
            Logger.error("Parse fashion radar widget in home page error.", e)
            return null
        }
    }

    fun getCampaignBgFlow(): StateFlow<Any?> {
        return campaignBgFlow
    }

    /**
     * A hero widget without heros is dropped.
     */
    fun parseHeroWidget(component: BWCustom?, gender: GenderType): HeroWidget? {
        return try {
            val heroWidget = component?.convert(HeroWidget::class) as? HeroWidget
            heroWidget?.copy(gender = gender)?.let {
                if (!it.heros.isNullOrEmpty()) {
                    it
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            Logger.error("Parse hero widget in home page error.", e)
            null
        }
    }

    fun getCampaignColorFlow(): StateFlow<Color?> {
        return campaignColorFlow
    }

    /**
     * Copies in the shared listStateMap, so new-in and billboard states save scroll positions in
     * one map.
     */
    fun parseNewInWidget(component: BWCustom?, gender: GenderType): NewInWidget? {
        return try {
            (component?.convert(NewInWidget::class) as? NewInWidget)
                ?.copy(gender = gender, stateMap = listStateMap)
        } catch (e: Exception) {
            Logger.error("Parse new in widget in home page error.", e)
            null
        }
    }

    private fun getCheckMainDialogThrottle(): (Unit) -> Unit {
        return throttleLazy.value
    }

    /**
     * The widget is shown only when isNewUser is true.
     */
    fun parseNewUserZoneWidget(pushMap: BWCustom?): NewUserZoneWidget? {
        return try {
            val widget = (pushMap?.convert(NewUserZoneWidget::class) as? NewUserZoneWidget)
                ?: return null
            if (isNewUser()) {
                widget
            } else {
                null
            }
        } catch (e: Exception) {
            Logger.error("Parse new user zone widget in home page error.", e)
            null
        }
    }

    /**
     * MAN selects the men content codes and every other gender selects the women codes. Either
     * returned list may be null.
     */
    @Suppress("LiftReturnOrAssignment")
    private fun getContentComponents(
        result: Page<BWEntry>,
        gender: GenderType
    ): Pair<List<BWComponent>?, List<BWComponent>?> {
        val (contentCode, exclusiveCode) = when (gender) {
            GenderType.MAN -> ContentCode.MEN to ContentCode.EXCLUSIVE_MEN
            else -> ContentCode.WOMEN to ContentCode.EXCLUSIVE_WOMEN
        }
        val contentComponents = result.getContentCodeComponents(contentCode.rawValue)
        val exclusiveComponents = result.getContentCodeComponents(exclusiveCode.rawValue)

        return contentComponents to exclusiveComponents
    }

    private fun parseOperationWidget(component: BWCustom?): OperationWidget? {
        return try {
            val widget = (component?.convert(OperationWidget::class) as? OperationWidget)
                ?: return null
            widget.takeIf { !widget.operationals.isNullOrEmpty() }
        } catch (e: Exception) {
            Logger.error("Parse operation widget in home page error.", e)
            null
        }
    }

    /**
     * Any gender other than MAN gets the women title.
     */
    fun getTabTitle(): String {
        return when (currGender) {
            GenderType.MAN -> localizedString(R.string.pandakit_tab_title_man)
            else -> localizedString(R.string.pandakit_tab_title_woman)
        }
    }

    /**
     * Returns a POSWidget whenever no exception occurs. The POS models themselves go into the
     * gender's posState, which is where they are read from.
     */
    fun parsePOSWidget(component: BWCustom?, gender: GenderType): POSWidget? {
        return try {
            (component?.fields?.get("pos") as? BWList)?.components?.let { components ->
                val models = ArrayList<POSModel>()
                var hasAccessPos = false
                components.forEach { bwComponent ->
                    val model = (bwComponent.convert(POSModel::class) as? POSModel)?.apply {
                        val type =
                            (bwComponent as? BWCustom)?.displayOptions?.get("type") as? String
                        posType = type?.let { POSModel.POSType.fromRawValue(it) }
                    }
                    // Only the first access POS is shown, and only to access users.
                    val canBeShown = model != null &&
                        (!model.isAccessPos || (accountRepo.user.isAccessUser && !hasAccessPos)) &&
                        model.deepLink?.isARDeepLink() != true
                    // Only the first access POS is kept, and only for access users; AR deep links
                    // are always dropped. Example: [access, normal, access] keeps the first access
                    // and the normal one for an access user, and only the normal one for anyone
                    // else.
                    val filteredModel = model.takeIf { canBeShown }

                    filteredModel?.let {
                        if (it.isAccessPos) {
                            hasAccessPos = true
                        }
                        models.add(it)
                    }
                }

                // posState is replaced when it is empty or when the new set has no access POS.
                // When an access POS is present and something is already shown, the old list stays
                // until updateAccessPOS writes the final one.
                getPageData(gender).posState.let { item ->
                    if (item.value.isEmpty() || hasAccessPos.not()) {
                        item
                    } else {
                        null
                    }
                }?.value = models
                if (hasAccessPos) {
                    updateAccessPOS(models, gender)
                }
            }

            POSWidget(gender = gender)
        } catch (e: Exception) {
            Logger.error("Parse pos widget in home page error.", e)
            null
        }
    }

    /**
     * Any gender other than MAN gets the women text.
     */
    fun getGenderSwitchText(): String {
        return when (currGender) {
            GenderType.MAN -> localizedString(R.string.home_gender_switch_to_men)
            else -> localizedString(R.string.home_gender_switch_to_women)
        }
    }

    /**
     * Keeps the order of the gender's components, drops those that parse to null, and adds the
     * recommendation title last. Several parsers start fetches as side effects, so each call can
     * launch network work.
     */
    fun parseHomeWidgets(
        result: Page<BWEntry>,
        gender: GenderType,
    ): ArrayList<HomeWidget> {
        val (components, exclusiveComponents) = getContentComponents(
            result = result,
            gender = gender,
        )

        val items = ArrayList<HomeWidget>()
        var recommendationTitleWidget: RecommendationTitleWidget? = null
        // Only BWCustom components are considered; other component kinds are skipped.
        components?.filterIsInstance<BWCustom>()?.forEach { component ->
            val widget: HomeWidget? = when (component.customType) {
                WidgetType.POS.rawValue -> parsePOSWidget(
                    component = component,
                    gender = gender,
                )

                WidgetType.HERO.rawValue -> parseHeroWidget(
                    component = component,
                    gender = gender
                )

                WidgetType.USP.rawValue -> parseUSPWidget(component)
                WidgetType.DECORATIVE.rawValue -> parseDecorationWidget(component)
                WidgetType.OPERATION.rawValue -> parseOperationWidget(component)
                WidgetType.TODAY_FASHION.rawValue -> parseFashionRadarWidget(
                    component = component,
                    gender = gender
                )

                WidgetType.BRANDSTORY.rawValue -> {
                    // Brand story and its revamp exclude each other. The stored variant, or the
                    // experiment default when none is stored or none matches, shows the classic
                    // widget for control variants and the revamp for alternative ones.
                    val experiment = ABTest.HomeBrandStory
                    val selectedRaw = experiment.getSelectedRaw()
                    val variant = selectedRaw?.let { raw ->
                        ABTest.HomeBrandStory.values().firstOrNull { it.raw == raw }
                    } ?: experiment.default
                    if (variant in experiment.controlList) {
                        parseBrandStoryWidget(component)
                    } else {
                        null
                    }
                }

                WidgetType.BRAND_STORY_REVAMP.rawValue -> {
                    // Uses the same variant lookup; only alternative variants show the revamp.
                    val experiment = ABTest.HomeBrandStory
                    val selectedRaw = experiment.getSelectedRaw()
                    val variant = selectedRaw?.let { raw ->
                        ABTest.HomeBrandStory.values().firstOrNull { it.raw == raw }
                    } ?: experiment.default
                    if (variant in experiment.alternativeList) {
                        parseBrandStoryRevampWidget(component)
                    } else {
                        null
                    }
                }

                WidgetType.STYLIST.rawValue -> parseStylistWidget(component)
                WidgetType.BILLBOARD.rawValue -> parseBillboardWidget(
                    component = component,
                    gender = gender
                )

                WidgetType.TINDER.rawValue -> parseTinderWidget(
                    component = component,
                    gender = gender
                )

                WidgetType.NEWIN.rawValue -> parseNewInWidget(
                    component = component,
                    gender = gender
                )

                WidgetType.NEWUSERZONE.rawValue -> parseNewUserZoneWidget(
                    pushMap = component,
                )

                // With several recommendation components, the last one parsed wins, even when it
                // yields null.
                WidgetType.RECOMMENDATION.rawValue -> {
                    // The recommendation title is always placed after the other widgets.
                    recommendationTitleWidget = parseRecommendationTitleWidget(component)
                    null
                }

                WidgetType.EXCLUSIVE_ZONE.rawValue -> parseExclusiveZone(
                    component = component,
                    contents = exclusiveComponents,
                    gender = gender
                )

                // The page gender replaces the currGender value that parseStarWidget stamped.
                WidgetType.STAR.rawValue -> parseStarWidget(component)?.copy(genderType = gender)

                else -> null
            }
            items.addIfNotNull(widget)
        }

        items.addIfNotNull(recommendationTitleWidget)

        return items
    }

    fun getGenderResultLiveData(): MutableLiveData<Event<Result<GenderType>>> {
        return genderResultLiveData
    }

    private fun parseRecommendationTitleWidget(component: BWCustom?): RecommendationTitleWidget? {
        return try {
            val widget = (component?.convert(RecommendationTitleWidget::class)
                    as? RecommendationTitleWidget)
                ?: return null
            widget.takeIf { !it.title.isNullOrBlank() }
        } catch (e: Exception) {
            Logger.error("Parse recommendation widget in home page error.", e)
            null
        }
    }

    fun getAppSkinFlow(): StateFlow<AppSkin?> {
        return appSkinFlow
    }

    /**
     * Stamps currGender, which can differ from the page gender.
     */
    private fun parseStarWidget(component: BWCustom?): StarWidget? {
        return try {
            val widget = (component?.convert(StarWidget::class) as? StarWidget)?.copy(
                genderType = currGender
            ) ?: return null
            widget
        } catch (e: Exception) {
            Logger.error("Parse star widget in home page error.", e)
            null
        }
    }

    internal fun isCelebrityEntranceEnabled(): Boolean {
        return appSkinRepository.isCelebrityEntranceEnabled
    }

    /**
     * A stylist widget with an AR deep link is dropped; one with no deep link is kept.
     */
    private fun parseStylistWidget(component: BWCustom?): StylistWidget? {
        return try {
            (component?.convert(StylistWidget::class) as? StylistWidget)?.let {
                if (it.deepLink?.isARDeepLink() != true) {
                    it
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            Logger.error("Parse stylist widget in home page error.", e)
            null
        }
    }

    fun getStatusStateFlow(): StateFlow<Int> {
        return statusStateFlow
    }

    /**
     * Requires recommendations to be enabled and a non-blank username. fetchTinderData fills the
     * returned state later.
     */
    private fun parseTinderWidget(
        component: BWCustom?,
        gender: GenderType
    ): TinderUiState? {
        return try {
            if (PreferenceRepository.isRecommendationsEnabled()) {
                val loginName = accountRepo.user?.username
                when {
                    loginName.isNullOrBlank() -> null
                    else -> {
                        (component?.convert(TinderUiState::class) as? TinderUiState)?.also { uiState ->
                            fetchTinderData(uiState, gender)
                        }
                    }
                }
            } else {
                null
            }
        } catch (e: Exception) {
            Logger.error("Parse tinder widget in home page error.", e)
            null
        }
    }

    internal fun getHeaderThemeFlow(): StateFlow<HomeHeaderTheme> {
        return headerThemeFlow
    }

    /**
     * Keeps at most the first three items. For example, five items become three, and an empty or
     * missing list gives null.
     */
    private fun parseUSPWidget(component: BWCustom): USPWidget? {
        return try {
            (component.convert(USPWidget::class) as? USPWidget)?.let {
                if (it.items.isNullOrEmpty()) {
                    null
                } else {
                    it
                }
            }?.run {
                copy(items = (this.items ?: emptyList()).take(3))
            }
        } catch (e: Exception) {
            Logger.error("Parse USP widget in home page error.", e)
            null
        }
    }

    fun getGenderShownMap(): MutableMap<GenderType, Boolean> {
        return genderShownMap
    }

    /**
     * Runs on every refreshHomeData call, for the brand-story and brand-new-in experiments.
     */
    private fun participateHomeExperiments() {
        listOf(
            ABTest.HomeBrandStory,
            ABTest.BrandNewIn
        ).participateExperiments(viewModelScope)
    }

    /**
     * Once hasBirthday is true, drops birthday-capture POS items of the current gender, then
     * clears cached data and signals a refresh. POS lists of other genders are left unchanged.
     */
    override fun onUserDidUpdate(user: User) {
        val list = getPageData(currGender).posState
        list.value = list.value.filter {
            (it.accessType != AccessMessage.AccessType.BIRTHDAY_CAPTURE).or(
                hasBirthday.not()
            )
        }
        forceRefreshHomeData()
    }

    fun getBillboardLiveData(genderType: GenderType): MutableLiveData<BillboardUiState> {
        return getPageData(genderType).billboardUiState
    }

    /**
     * Pull-to-refresh drops every gender's PageData and concierge states. Otherwise cached
     * contents survive, and recommendations are cleared unless keepRecommendations is set. Each
     * call builds a new Pager whose flow is cached in viewModelScope, so the collectors of one
     * returned flow share the loaded pages.
     */
    fun refreshHomeData(
        genderType: GenderType = currGender,
        pullToRefresh: Boolean = false,
        keepRecommendations: Boolean = false
    ): Flow<PagingData<HomeWidget>> {
        if (pullToRefresh) {
            clearPageData()
        }
        if (!keepRecommendations) {
            clearRecommendations()
        }
        participateHomeExperiments()
        return Pager(
            config = PagingConfig(
                pageSize = PAGE_SIZE,
                enablePlaceholders = false,
            ),
            pagingSourceFactory = {
                HomePagingSource(
                    this,
                    genderType,
                    recommendationRepository
                )
            }
        ).flow.cachedIn(viewModelScope)
    }

    /**
     * The lookup uses currGender, and a null title maps to the empty key, the same key
     * parseFashionRadarWidget uses for untitled widgets.
     */
    fun getFashionRadarUiState(title: String?): MutableState<FashionRadarUiState>? {
        return getPageData(currGender).fashionRadarUiStates[title.orEmpty()]
    }

    fun dismissTooltip() {
        tooltipFlow.value = null
    }

    /**
     * Each preferences fetch requests a main dialog check through the shared throttle.
     */
    override fun onUserPreferencesDidFetch(preferences: List<UserPreference>) {
        getCheckMainDialogThrottle().invoke(Unit)
    }

    /**
     * Creates and stores an empty PageData on first access. The result is never null, and merely
     * reading a gender allocates its entry.
     */
    internal fun getPageData(genderType: GenderType): PageData {
        return pageDataMap.getOrPut(genderType) { PageData() }
    }

    fun restoreListState(genderType: GenderType) {
        listStateLiveData.value = Event(getPageData(genderType).listState)
    }

    /**
     * Every preference update clears cached data. Only the recommendations preference, compared
     * case-insensitively, also refreshes the search term.
     */
    override fun onUserPreferenceDidUpdate(preference: UserPreference) {
        forceRefreshHomeData()
        if (preference.code.equals(UserPreference.Code.RECOMMENDATIONS.toString(), true)) {
            updateSearchTerm()
        }
    }

    /**
     * Returns the configured title only for an existing user with a blank username, and only when
     * the bar was not shown today. No user at all, or a named user, gives null.
     */
    private fun getLoginNoticeTitle(): String? {
        val user = accountRepo.user
        val isAnonymous = user != null && user.username.isNullOrBlank()
        return if (isAnonymous && homeRepository.isNotShownToday(LocalDateTimeType.LOGIN_NOTICE_BAR)) {
            cachedContentRepository.getLoginConfigValue(LaunchBWCodes.LOGIN_NOTICE_BAR_TITLE)
        } else {
            null
        }
    }

    /**
     * Stores the position in the gender's PageData, so clearPageData also forgets it.
     */
    fun savePosition(
        genderType: GenderType,
        position: Int,
        offsetY: Int = 0
    ) {
        getPageData(genderType).listState = ListState(position, offsetY)
    }

    fun getNewInData(): MutableLiveData<Result<NewInWidget>> {
        return newInLazy.value
    }

    /**
     * The star module came into view: asks for the celebrity's incoming call, which MainActivity
     * shows as its incoming-call bar once per install.
     */
    fun showIncomingCall() {
        celebrityRepository.requestOpenChatPage()
    }

    /**
     * Re-submits the current greeting setting, so the repository re-applies its own value.
     */
    fun refreshCelebrityGreeting() {
        celebrityRepository.updateDailyGreetingEnabled(celebrityRepository.dailyGreetingStateFlow.value)
    }

    fun getRefreshEvents(): LiveData<Event<Boolean>> {
        return profileFetchEvents
    }

    /**
     * Stores a mutable copy of the list. hasContents and onTinderSlidedOver read it later.
     */
    fun saveContents(gender: GenderType, contents: List<HomeWidget>) {
        getPageData(gender).contents = contents.toMutableList()
    }

    fun getRemoveTinderItem(): MutableLiveData<Event<String>> {
        return removeTinderLazy.value
    }

    /**
     * Fetches the first POS access message and rewrites the gender's posState. With no message or
     * an empty one, access POS items are removed. Otherwise each access POS takes the message as
     * its title and the message's deep link, typed ACCESS_POS. A fetch failure counts as no
     * message.
     */
    private fun updateAccessPOS(posItems: List<POSModel>, gender: GenderType) {
        viewModelScope.launch {
            val accessMessage = try {
                accessMessageRepository.fetchAccessMessages(
                    AccessMessageCode.POS
                ).firstOrNull()
            } catch (e: Exception) {
                Logger.error("fetch access pos in home page error.", e)
                null
            }

            getPageData(gender).posState.value = when (val msg = accessMessage?.message) {
                null, "" -> posItems.filter { !it.isAccessPos }
                else -> posItems.map { posItem ->
                    if (posItem.isAccessPos) {
                        posItem.copy(
                            title = msg,
                            deepLink = accessMessage.deeplink
                        ).apply {
                            posType = POSModel.POSType.ACCESS_POS
                        }
                    } else {
                        posItem
                    }
                }
            }
        }
    }

    fun getReloadCounter(): MutableIntState {
        return reloadCounter
    }

    /**
     * Restarts the carousel at index 0, reading the label count only once, so a change of labels
     * needs a new call. With one label or none, the job ends at once. With three labels, the index
     * goes 0, 1, 2, 0 every SEARCH_BAR_CAROUSAL_DURATION until the job is cancelled.
     */
    internal fun updateCurrentSearchBarLabel() {
        searchLabelJob?.cancel()
        searchLabelIndexFlow.value = 0
        searchLabelJob = viewModelScope.launch {
            val labelCount = searchLabelsFlow.value.size
            while (labelCount > 1) {
                delay(SEARCH_BAR_CAROUSAL_DURATION)
                searchLabelIndexFlow.value =
                    (searchLabelIndexFlow.value + 1) % labelCount
            }
        }
    }

    fun getListStateEvents(): LiveData<Event<ListState>> {
        return listStateEvents
    }

    /**
     * When every entry is algorithmic, the operation items are kept, followed by one item per
     * entry. Otherwise each item keeps its place and takes the cover of the first product of the
     * first entry with the same strategy, falling back to its own image.
     */
    fun applyFashionRadarCovers(
        uiState: FashionRadarUiState,
        bwItems: List<FashionRadarItemUiState>,
        entries: List<GMRecommendation.ProductEntry>
    ): FashionRadarUiState {
        if (entries.isNotEmpty() && entries.all { it.ranking == GMRecommendation.ProductEntry.Ranking.ALGO }) {
            val list = bwItems.filter { it.isOperation } + entries.map {
                FashionRadarItemUiState.fromProductEntry(it)
            }
            return uiState.copy(items = list)
        }
        // Example: items with strategies s1 and s2 and a single entry for s2 give s1 its own image
        // and a null productId, and give s2 the entry's first cover and product id.
        val list = bwItems.map {
            val entry: GMRecommendation.ProductEntry? = entries.firstOrNull { pe ->
                pe.strategy == it.strategy
            }
            val productDetail: ProductSummary? = entry?.products?.firstOrNull()
            val productId: String? = productDetail?.id
            val image = productDetail?.coverImage ?: it.image
            it.copy(image = image, productId = productId)
        }
        return uiState.copy(items = list)
    }

    fun getOverlayBoundsState(): MutableState<Rect?> {
        return overlayBoundsState
    }

    fun updateStatus(status: Int) {
        statusFlow.value = status
    }

    /**
     * currGender lives in the companion, so the change is visible to every instance. A repeat of
     * the current gender emits nothing.
     */
    override fun onChangeClientGender(source: SettingEvent.Source, genderType: GenderType) {
        if (currGender != genderType) {
            currGender = genderType
            genderResultLiveData.value = Event(Result.Success(genderType))
        }
    }

    fun getGenderAlphaMap(): Map<GenderType, MutableLiveData<Float>> {
        return genderAlphaMap
    }

    fun markDialogDisplayed(handler: NotificationDialogHandler) {
        handler.displayed = true
    }

    fun getSearchBarUiStateFlow(): StateFlow<SearchBarUiState?> {
        return searchBarUiStateFlow
    }

    fun increaseReloadCounter() {
        reloadCounter.intValue += 1
    }

    /**
     * Operation items open their deep link. Other items open the today-fashion listing for their
     * strategy, and items without a strategy do nothing.
     */
    override fun onItemSelected(itemUiState: FashionRadarItemUiState, gender: GenderType) {
        if (itemUiState.isOperation) {
            itemUiState.deepLink?.parseDeepLink()
        } else {
            itemUiState.strategy?.let { strategy ->
                Navigator.current.navigate(
                    getPageName(R.string.page_listing),
                    ProductListingParameter(
                        ProductListDataSource.todayFashion(
                            strategy,
                            gender,
                            itemUiState.abTestTrackingKey,
                            itemUiState.productId
                        )

                    ),
                    itemUiState.title
                )
            }
        }
    }

    fun getNoticeVisibleEvents(): LiveData<Boolean> {
        return noticeVisibleEvents
    }

    /**
     * Each call starts another collector of searchDataFlow, which runs until viewModelScope ends.
     */
    internal fun updateSearchBarLabels() {
        viewModelScope.launch {
            searchDataFlow.collect(SearchLabelsCollector(this@HomeViewModel))
        }
    }

    fun getLoginNoticeEvents(): LiveData<String?> {
        return loginNoticeEvents
    }

    fun updateSearchBarAlpha(alpha: Float) {
        searchBarAlphaFlow.value = alpha
    }

    fun getDialogEvents(): LiveData<Event<MainDialogHandler>> {
        return dialogEvents
    }

    /**
     * Overwrites the term with the result of refreshSearchTerm, which makes searchDataFlow
     * re-emit.
     */
    private fun updateSearchTerm() {
        viewModelScope.launch {
            searchTermFlow.value = recommendationRepository.refreshSearchTerm()
        }
    }

    fun getSkinTooltipState(): MutableState<Boolean> {
        return skinTooltipState
    }

    fun updateNoticeVisible(shouldShow: Boolean) {
        noticeVisibleLiveData.value = shouldShow
    }

    fun getDailyGreetingState(): MutableState<Boolean> {
        return dailyGreetingState
    }

    /**
     * The listing uses currGender at the moment of the call.
     */
    fun navigateToTinderMoreLike() {
        Navigator.current.navigate(
            getPageName(R.string.page_listing),
            ProductListingParameter(
                ProductListDataSource.createTinderMoreLike(currGender)
            ),
        )
    }

    /**
     * Drops cached page data and unregisters the three event types registered in init. It also
     * resets the shared currGender to the account's gender, so the next instance starts from that
     * gender.
     */
    override fun onCleared() {
        super.onCleared()
        clearPageData()
        EventBus.unregister(AccountEvent::class, this)
        EventBus.unregister(SettingEvent::class, this)
        EventBus.unregister(ShowDialogEvent::class, this)
        currGender = accountRepo.gender
    }

    fun getStylistData(): MutableLiveData<Result<StylistWidget>> {
        return stylistLazy.value
    }

    fun getTitleHeight(): Int {
        return titleHeightLazy.value
    }

    fun getTooltipStateFlow(): StateFlow<HomeTooltip?> {
        return tooltipStateFlow
    }

    // Returns the strategies and, for each of them, its "experimentId:variant" or an empty string.
    private suspend fun buildRequestParams(items: List<FashionRadarItemUiState>): Pair<List<String>, List<String>> {
        // Experiment ids are gathered once, from all non-operation items with a key, including
        // items later skipped for a blank strategy. The whole list is passed to each lookup.
        val experimentIds = items.mapNotNull { item ->
            item.abTestKey?.takeIf { !item.isOperation }
        }
        val strategyList = mutableListOf<String>()
        val experimentList = mutableListOf<String>()

        items.forEach {
            // Operation items and items without a strategy add nothing to either list, which keeps
            // the two lists the same length.
            if (it.isOperation || it.strategy.isNullOrBlank()) return@forEach
            strategyList += it.strategy ?: ""
            var experiment: String? = null
            val experimentId = it.abTestKey
            if (experimentId != null) {
                // A preset abTestValue wins. Otherwise the fetched experiment for this key
                // supplies a non-blank selected alternative, and a failed or empty lookup leaves
                // the slot empty. Example: key e1 with value b gives "e1:b"; a key without a
                // variant, or no key, gives an empty string.
                val variant = it.abTestValue ?: fetchAbTestResult(experimentIds)
                    ?.firstOrNull { result -> result.experimentId == it.abTestKey }
                    ?.selectedAlternative
                    ?.takeIf { value -> value.isNotBlank() }
                if (variant != null) {
                    experiment = "$experimentId:$variant"
                }
            }
            experimentList += experiment ?: ""
        }
        val data = strategyList to experimentList

        return data
    }

    fun getUpdateTinderData(): MutableLiveData<Event<TinderUiState>> {
        return tinderLazy.value
    }

    /**
     * Keeps radar covers, clears the other cached data, and re-evaluates the login notice for the
     * logged-out user.
     */
    override fun onUserDidLogout() {
        forceRefreshHomeData(true)
        loginNoticeLiveData.value = getLoginNoticeTitle()
    }

    private fun clearFashionConciergeStates() {
        fashionConciergeStates.clear()
    }

    /**
     * Calling this also creates the gender's PageData if it is missing.
     */
    fun hasContents(genderType: GenderType): Boolean {
        return getPageData(genderType).contents.isNotEmpty()
    }

    private fun clearPageData() {
        pageDataMap.clear()
        clearFashionConciergeStates()
    }

    /**
     * Acts only while the greeting is visible. It sets dailyGreetingFlow to false, which keeps
     * greetingVisibleFlow false from then on for this ViewModel.
     */
    private fun hideDailyGreeting() {
        if (greetingVisibleFlow.value) {
            dailyGreetingFlow.value = false
        }
    }

    override fun show(model: MainDialogHandler) {
        dialogLiveData.value = Event(model)
    }

    /**
     * Clears the recommendations of every gender but keeps contents and covers.
     */
    private fun clearRecommendations() {
        pageDataMap.forEach { entry ->
            entry.value.recommendations.clear()
        }
    }

    fun getGreetingVisibleFlow(): StateFlow<Boolean> {
        return greetingVisibleFlow
    }

    /**
     * Hides the bar and records the time for the login notice bar, which getLoginNoticeTitle
     * checks through isNotShownToday.
     */
    fun dismissLoginNotice() {
        loginNoticeLiveData.value = null
        homeRepository.saveLocalDateTime(LocalDateTimeType.LOGIN_NOTICE_BAR)
    }

    /**
     * Only stylist and new-in widgets start fetches here; other widget types are ignored.
     */
    fun fetchWidgetsData(
        genderType: GenderType,
        result: List<HomeWidget>
    ) {
        result.forEach { widget ->
            when (widget) {
                is StylistWidget -> {
                    fetchStylistData(
                        gender = genderType,
                        widget = widget
                    )
                }

                is NewInWidget -> {
                    fetchBrandNewInData(
                        gender = genderType,
                        newInWidget = widget
                    )
                }

                else -> Unit
            }
        }
    }

    /**
     * Splits on commas without trimming and drops blank parts. For example, "a,,b,a" gives {a, b},
     * "a, b" gives {a, " b"}, and null gives null.
     */
    fun splitIds(ids: String?): Set<String>? {
        return ids?.split(",")?.filter { it.isNotBlank() }?.toSet()
    }

    /**
     * Passes the item's category id, type and gender to the billboard category page, titled with
     * the item's title.
     */
    fun navigateToBillboardCategory(item: BillboardItem) {
        Navigator.current.navigate(
            getPageName(R.string.page_billboard_category),
            BillboardCategoryParameter(
                item.categoryId,
                item.type,
                item.gender
            ),
            item.title
        )
    }

    /**
     * Returns null when the fetch throws, so callers treat a failure the same as having no result.
     */
    private suspend fun fetchAbTestResult(experimentIds: List<String>): List<Experiment>? {
        val experiments = try {
            abTestRepo.fetchAndSaveExperiments(experimentIds)
        } catch (e: Exception) {
            Logger.error("Fail to fetch ABTestResult", e)
            null
        }

        return experiments
    }

    fun disableTinderGuideAnim() {
        KeyValueStore.shouldShowTinderGuideAnim = false
    }

    /**
     * Seeds the gender's billboard state with loading skeleton items only when no state exists
     * yet, then fetches category ids and their rankings. Any previous billboard fetch, for either
     * gender, is cancelled first.
     */
    private fun fetchBillBoardCategories(gender: GenderType, billboardWidget: BillboardWidget?) {
        if (billboardWidget != null) {
            if (getBillboardLiveData(gender).value == null) {
                getBillboardLiveData(gender).value = BillboardUiState(
                    uniqueId = "fashion_billboard_${gender.jsonName}_${billboardWidget.gender}",
                    title = billboardWidget.title.orEmpty(),
                    deepLink = billboardWidget.deepLink,
                    indicator = billboardWidget.indicatorUiState(),
                    isLoading = true,
                    items = billboardItemsSkeleton,
                    stateMap = listStateMap
                )
            }

            billboardJob?.cancel()
            billboardJob = viewModelScope.launch {
                try {
                    val categoryIds = recommendationRepository.fetchGMRecommendation(
                        TYPE_CATEGORIES,
                        SCENARIO_BILLBOARD,
                        gender,
                        filter = FILTER_BILLBOARD
                    )?.categories?.mapNotNull { it.id }?.takeIf { it.isNotEmpty() }
                    // Ranking items that do not map to a BillboardItem are dropped, and an empty
                    // result counts as no data.
                    val billboardItems = categoryIds?.let {
                        billboardRepository.fetchItemsByCategories(
                            genderType = gender,
                            categoryIds = it
                        ).mapNotNull { ranking ->
                            BillboardItem.fromMarketRanking(ranking)
                        }.takeIf { items -> items.isNotEmpty() }
                    }
                    val billboardUiState = getBillboardLiveData(gender).value
                    // On success the items are replaced and loading is cleared. No categories or
                    // no items put the skeleton back with loading set, and an exception leaves the
                    // state unchanged.
                    if (billboardItems != null && billboardUiState != null) {
                        getBillboardLiveData(gender).value = billboardUiState.copy(
                            isLoading = false,
                            items = billboardItems
                        )
                    } else {
                        // Fall back to the skeleton while no categories are available.
                        getBillboardLiveData(gender).value?.let {
                            getBillboardLiveData(gender).value = it.copy(
                                isLoading = true,
                                items = billboardItemsSkeleton
                            )
                        }
                    }
                } catch (e: Exception) {
                    Logger.error("Fetch billboard categories in home page error.", e)
                }
            }
        }
    }

    /**
     * The other gender is always marked not shown. The current gender is marked only when
     * positionStart lies before the first visible position, with null treated as 0. Example:
     * positionStart 2 with first visible 5 marks both; positionStart 5 with first visible 2 marks
     * only the other gender.
     */
    fun updateGenderShown(positionStart: Int, firstVisiblePosition: Int?) {
        if (positionStart < (firstVisiblePosition ?: 0)) {
            genderShownMap[currGender] = false
        }
        val other = if (currGender == GenderType.MAN) GenderType.WOMAN else GenderType.MAN
        genderShownMap[other] = false
    }

    private fun fetchBrandNewInData(
        gender: GenderType,
        newInWidget: NewInWidget
    ) {
        viewModelScope.launch {
            com.raldeno.homeslice.viewmodels.fetchBrandNewInData(this@HomeViewModel, newInWidget, gender)
        }
    }

    /**
     * Suspends the caller for PASSIVISE_DISMISS_DELAY before hiding the greeting.
     */
    suspend fun onPlayerEnded() {
        delay(PASSIVISE_DISMISS_DELAY)
        hideDailyGreeting()
    }

    /**
     * Fetches the gender's content page and parses it. Repository exceptions propagate, and
     * parsing starts the widgets' own fetches.
     */
    suspend fun fetchContent(genderType: GenderType): List<HomeWidget> {
        val result = homeRepository.searchGenderContent(genderType)
        return parseHomeWidgets(result, genderType)
    }

    /**
     * HomeFragmentAspect.onGreetingShown tracks the greeting after this runs, even when saving
     * throws; the exception still propagates. This is called from greetingVisibleFlow on each
     * visible result.
     */
    fun saveDailyGreetingShown() {
        homeRepository.saveLocalDateTime(LocalDateTimeType.DAILY_GREETING, true)
    }

    /**
     * Only the latest call's result is saved, because each new call cancels the previous job. A
     * failure is logged and leaves the stored contents unchanged.
     */
    fun fetchContentAsync(genderType: GenderType) {
        contentJob?.cancel()
        contentJob = viewModelScope.launch {
            try {
                val list = fetchContent(genderType = genderType)
                saveContents(genderType, list)
            } catch (e: Exception) {
                Logger.error("Refresh home content error", e)
            }
        }
    }

    /**
     * Restarts the label carousel, marks the skin tooltip as displayed, and clears the current
     * tooltip.
     */
    fun onSkinTooltipDismissed() {
        searchLabelJob?.cancel()
        updateCurrentSearchBarLabel()
        skinTooltipState.value = true
        dismissTooltip()
    }

    /**
     * Blank ids are ignored, and a null argument passes null to the search call.
     */
    suspend fun fetchDataByIds(
        gender: GenderType,
        sets: String? = null,
        products: String? = null
    ): ArrayList<ProductDetail> {
        val productDetails = ArrayList<ProductDetail>()
        val includedSets = splitIds(sets)
        val includedPids = splitIds(products)
        // Requests images of size 400; exceptions propagate to the caller.
        val detailResult = searchRepository.fetchProductsByParameters(
            imageSize = DEFAULT_IMAGES_SIZE,
            genderType = gender,
            setIds = includedSets,
            productIds = includedPids
        )
        detailResult.mapTo(productDetails) {
            ProductDetail(it)
        }
        return productDetails
    }

    /**
     * Removes the product from the first tinder state in the current gender's contents and
     * announces its id. The preference is saved in the background even when no tinder state is
     * cached.
     */
    fun onTinderSlidedOver(
        type: String,
        productId: String,
        hasSlidedOver: Boolean,
    ) {
        val tinderUiState =
            getPageData(currGender).contents.filterIsInstance<TinderUiState>().firstOrNull()
        tinderUiState?.products?.let { products ->
            products.removeIf {
                it.productDetail.productId == productId
            }
            getRemoveTinderItem().value = Event(productId)
        }
        viewModelScope.launch {
            saveTinderPreference(
                type,
                productId,
                this@HomeViewModel,
                hasSlidedOver
            )

        }
    }

    /**
     * Holds values shared by every instance. currGender is mutable: it starts from the account's
     * gender and is changed by onChangeClientGender and onCleared.
     */
    companion object {
        const val PAGE_SIZE = 20
        const val RECOMMENDATION_FIRST_PAGE = 1

        private const val DEFAULT_IMAGES_SIZE = 400
        private const val DEFAULT_FC_SIZE = 8

        var currGender: GenderType = accountRepo.gender

        const val SKIN_TIP_DELAY_DURATION = 100L

        const val VS_TIP_ANIMATION_DURATION = 200L

        const val DELAY_TIME = 1000L
        private const val DEFAULT_BRAND_STORY_PRODUCT_SIZE = 6

        private const val TYPE_CATEGORIES = "categories"
        private const val SCENARIO_BILLBOARD = "billboard"
        private const val TITLE = "title"
        private const val FILTER_BILLBOARD = "billboard"

        val MARGIN_HORIZONTAL = dimen(R.dimen.spacing_S_PLUS)

        /**
         * Scroll states for each gender, kept in the companion so they outlive any single
         * ViewModel.
         */
        val stylistStateMap = mutableMapOf<GenderType, ListState>()

        /**
         * Two placeholder items with four image slots each, shown while billboard data loads or
         * when it is missing.
         */
        private val billboardItemsSkeleton: List<BillboardItem> = List(2) {
            BillboardItem(
                categoryId = "",
                title = "",
                imageList = List(4) { "" }
            )

        }
    }
}
