/*
 * Records search-screen analytics by weaving AspectJ advice around SearchFragment, SearchViewModel
 * and Compose hook functions, so the screen code makes no tracking calls itself. Some advice tags
 * a page action at once. Other advice stores state: exit-interaction fields on
 * trackingData._omniTracking, and impression indexes in three impression models. onPageView sends
 * all of that state in one GENERIC_PAGE_VISITED event, then sends the suggestion and impression
 * events built from it. resetData replaces the tracking data and empties every model, so later
 * records belong to the next page view.
 */
package com.raldeno.listingslice.search.analytics

import androidx.core.net.toUri
import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.appservice.common.jsonName
import com.raldeno.appservice.models.GenderType
import com.raldeno.listingslice.search.fragments.SearchFragment
import com.raldeno.listingslice.search.models.BaseRecommendation
import com.raldeno.listingslice.search.models.Recommendation
import com.raldeno.listingslice.search.models.SearchNavigationModel
import com.raldeno.listingslice.search.models.SearchNavigationSource
import com.raldeno.listingslice.search.models.SearchTagItemModel
import com.raldeno.listingslice.search.models.SearchViewActionModel
import com.raldeno.listingslice.search.viewmodels.SearchViewModel
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.ExitInteraction.ContentType
import com.raldeno.pandakit.analytics.ExitInteraction.InteractionType
import com.raldeno.pandakit.analytics.ExitInteraction.exitInteraction
import com.raldeno.pandakit.analytics.ExitInteraction.searchFilterFields
import com.raldeno.pandakit.analytics.ExitInteraction.targetFields
import com.raldeno.pandakit.analytics.GTVModel
import com.raldeno.pandakit.analytics.ImpressionModel
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.sourceGroupDescription
import com.raldeno.pandakit.analytics.tagPageAction
import com.raldeno.pandakit.analytics.trackImpression
import com.raldeno.pandakit.navigations.SearchTrackingParameter
import com.raldeno.pandakit.navigations.SearchType
import com.raldeno.pandakit.navigations.SuggestionType
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Before
import org.json.JSONObject

/**
 * The companion's aspectOf returns one instance for every woven call, so all fields here are
 * shared across advice invocations and persist until resetData runs.
 */
@Aspect
internal class SearchFragmentAspect : BaseTrackingAwareAspect<SearchTrackingData>() {
    /**
     * It is a var because resetData replaces it with a fresh SearchTrackingData instead of
     * clearing its fields.
     */
    override var trackingData: SearchTrackingData = SearchTrackingData()

    /**
     * Tags SEARCH_SUGGESTION with the titles of the current suggestions. With titles "a" and "b"
     * the payload is {"suggestion_qty":"2","suggestion_list":"a,b"}, and the current search text
     * is added as searchQuery. Nothing is sent when the list is null or empty.
     */
    fun trackSearchSuggestions(vm: SearchViewModel) {
        val suggestions = vm.suggestions.value?.map { it.title }

        if (suggestions.isNullOrEmpty()) return

        trackingData.tagPageAction(
            OmniPageActions.SEARCH_SUGGESTION,
            JSONObject().apply {
                put("suggestion_qty", suggestions.size.toString())
                put("suggestion_list", suggestions.joinToString(","))
            }.toString(), mapOf("searchQuery" to vm.searchText.value)
        )
    }

    /**
     * Runs default, then history, then recommendation impressions; each one sends nothing when its
     * model has nothing recorded.
     */
    fun trackImpressions(vm: SearchViewModel) {
        trackDefaultImpressions(vm)
        trackHistorySearchImpressions()
        trackRecommendationImpressions()
    }

    /**
     * Runs after the fragment handles a navigation. It copies the tracking parameter into
     * _omniTracking, then builds the exit interaction that the next onPageView sends, according to
     * the navigation source.
     */
    @After(
        "execution(* com.raldeno.listingslice.search.fragments.SearchFragment.onNavigateTo(..)) && args(viewAction)",
        argNames = "viewAction"
    )
    fun trackNavigationAction(
        joinPoint: JoinPoint,
        viewAction: SearchViewActionModel.HandleNavigation
    ) {
        val vm = (joinPoint.`this` as? SearchFragment)?.viewModel ?: return
        with(trackingData) {
            // Read by name: the parameter's own component order differs from these four.
            val trackingParameter = viewAction.toSearchTrackingParameter(
                vm.hasTypedText(),
                vm.searchText.value
            )
            val searchQuery = trackingParameter.searchQuery
            val suggestionType = trackingParameter.suggestionType
            val searchSuggestion = trackingParameter.searchSuggestion
            val isStartedTyping = trackingParameter.startedTyping

            // These fields are written before the source branch, so they stay set even when a
            // branch below returns early.
            _omniTracking.searchType = viewAction.navigationModel.searchType?.jsonName
            _omniTracking.searchQuery = searchQuery
            _omniTracking.suggestionType = suggestionType?.value
            _omniTracking.searchSuggestion = searchSuggestion
            _omniTracking.startedTyping = isStartedTyping

            // Sources without a branch here only get the _omniTracking fields above and no exit
            // interaction.
            when (viewAction.source) {
                SearchNavigationSource.KEYWORD -> {
                    // KEYWORD goes through trackSearchNavigation, which picks the default-hint
                    // module or the typed-text module.
                    vm.trackSearchNavigation(viewAction.navigationModel)
                }

                SearchNavigationSource.SUGGESTION,
                SearchNavigationSource.CONTEXTUAL_SUGGESTION -> {
                    val suggestionPosition =
                        vm.suggestions.value?.indexOfFirst { it.title == viewAction.title }
                            ?.takeIf { it >= 0 }
                    // The suggestion's list position plus 3: the first suggestion gives "3" and
                    // the third gives "5". A title that is not found, or a missing list, also
                    // gives "3".
                    val itemIndex = suggestionPosition?.plus(3) ?: 3
                    setExitInteraction(
                        SearchModule.SUGGESTIONS,
                        "$itemIndex",
                        sourceType = viewAction.title,
                        navigationModel = viewAction.navigationModel
                    )
                }

                SearchNavigationSource.RECOMMENDATION -> {
                    // The row uses the same numbering as recordRecommendationImpression, so page
                    // index 1 and the first recommendation give "2.1". If no recommendation has
                    // this title, return skips the exit interaction.
                    val rowIndex = (vm.pageIndex.value ?: 0) + 1
                    val recommendations = vm.recommendationUiStateFlow.value?.recommendations ?: return
                    val recommendation =
                        recommendations.find { it.title == viewAction.title } ?: return
                    val recommendationIndex = recommendations.indexOf(recommendation).plus(1)
                    // The source id is "curated" for Type.RECOMMENDATION items and "recs" for any
                    // other type; the title becomes the source type.
                    setExitInteraction(
                        SearchModule.RECOMMENDATION,
                        "$rowIndex.$recommendationIndex",
                        if (recommendation.type == Recommendation.Type.RECOMMENDATION) "curated" else "recs",
                        viewAction.title,
                        ContentType.DYNAMIC,
                        navigationModel = viewAction.navigationModel
                    )
                }

                // Banners always use row 0, the same row recordRecommendationImpression gives
                // them, so the second banner yields "0.2". The interaction type is IMAGE instead
                // of the default CELL.
                SearchNavigationSource.BANNER -> {
                    val banners = vm.recommendationUiStateFlow.value?.banners ?: return
                    val banner = banners.find { it.gradientBannerUiState.title == viewAction.title } ?: return
                    val index = banners.indexOf(banner)

                    setExitInteraction(
                        SearchModule.RECOMMENDATION, "0.${index + 1}", "curated", viewAction.title,
                        ContentType.DYNAMIC, InteractionType.IMAGE, viewAction.navigationModel
                    )
                }

                else -> {}
            }
        }
    }

    /**
     * Runs after the view model clears its history and tags CLEAR_ALL with the value "true".
     */
    @After("execution(* com.raldeno.listingslice.search.viewmodels.SearchViewModel.onHistoryCleared(..))")
    fun recordClearAllHistoryAction() {
        trackingData.tagPageAction(OmniPageActions.CLEAR_ALL, "true")
    }

    /**
     * Holds default-module impressions; recordDefaultImpression fills it with the single item 0.
     */
    val defaultImpressions = ImpressionModel<Int>(SearchModule.DEFAULT.moduleIndex)

    /**
     * Tags a recommendation change after each nextPage call.
     */
    @After("execution(* com.raldeno.listingslice.search.viewmodels.SearchViewModel.nextPage(..))")
    fun popularRecommendationAction() {
        trackingData.tagPageAction(OmniPageActions.SEARCH_RECOMMENDATION_CHANGE)
    }

    /**
     * Holds recommendation impression indexes grouped by row; trackRecommendationImpressions reads
     * and sends them.
     */
    val recommendationImpressions = RecommendationImpressionModel()

    /**
     * Passes the join point to the base class's bindWithFragment after the fragment's onCreate.
     */
    @After("execution(* com.raldeno.listingslice.search.fragments.SearchFragment.onCreate(..))")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    /**
     * Sends the page view with the fragment's selected gender. The fragment is passed so an exit
     * interaction can be derived from it when none was recorded. Does nothing when the target is
     * not a SearchFragment.
     */
    override fun onPageView(joinPoint: JoinPoint) {
        val fragment = joinPoint.`this` as? SearchFragment
            ?: return
        onPageView(fragment.viewModel.selectedGender.value, fragment.viewModel, fragment)
    }

    /**
     * This is Before advice, so selectedGender still holds the gender being left when it runs.
     */
    @Before(
        "execution(* com.raldeno.listingslice.search.viewmodels.SearchViewModel.onTabClick(..)) && args(index)",
        argNames = "index"
    )
    fun onGenderChanged(joinPoint: JoinPoint, index: Int) {
        val vm = joinPoint.`this` as? SearchViewModel ?: return
        // An index outside genders gives null, which never matches the old gender, so a page view
        // is still sent, with a null exit interaction.
        val newGender = vm.genders.elementAtOrNull(index)
        val oldGender = vm.selectedGender.value
        // Identity check: tapping the tab that is already selected sends nothing.
        if (oldGender === newGender) return
        trackingData._omniTracking.exitInteraction = newGender?.toString()
        // The page view for the old gender is sent with the new gender as exit interaction and no
        // fragment. resetData then empties everything, so the new tab starts clean.
        onPageView(oldGender, vm)
        resetData()
    }

    /**
     * Converts zero-based indexes to one-based coordinates. Banners share row 0 and recommendation
     * page p becomes row p + 1, so page 0, item 2 is stored as row 1, column 3. Each row holds a
     * set, so repeated impressions of one item count once.
     */
    @After(
        "execution(* com.raldeno.listingslice.search.viewmodels.SearchViewModel.analytics_onRecommendationImpressed(..)) && args(isBanner, pageIndex, itemIndex)",
        argNames = "isBanner,pageIndex,itemIndex"
    )
    fun recordRecommendationImpression(isBanner: Boolean, pageIndex: Int, itemIndex: Int) {
        val x = if (isBanner) 0 else pageIndex + 1
        val y = itemIndex + 1
        recommendationImpressions.indexesByRow.getOrPut(x) { mutableSetOf() }.add(y)
    }

    /**
     * After a search action, the recommendation impression event reports the module as interacted.
     */
    @After("execution(* com.raldeno.listingslice.search.viewmodels.SearchViewModel.trackSearchAction(..))")
    fun markRecommendationsTracked() {
        recommendationImpressions.setImpressionsSent(true)
    }

    /**
     * Stores banners as the first row, the second list as the second row and the last list as
     * paged rows. Null lists become empty, so the row layout is kept.
     */
    @After(
        "execution(* com.raldeno.listingslice.search.viewmodels.SearchViewModel.trackRecommendations(..)) && args(banners, bwRecommendations, apiRecommendations)",
        argNames = "banners,bwRecommendations,apiRecommendations"
    )
    fun setRecommendations(
        banners: List<BaseRecommendation>,
        bwRecommendations: List<BaseRecommendation>?,
        apiRecommendations: List<BaseRecommendation>?
    ) {
        recommendationImpressions.setFirstRowRecommendations(banners)
        recommendationImpressions.setSecondRowRecommendations(bwRecommendations.orEmpty())
        recommendationImpressions.setPagedRecommendations(apiRecommendations.orEmpty())
    }

    /**
     * Each call sets the same single item 0 and selects it, so repeated impressions leave the
     * model as the first call did.
     */
    @After("execution(* com.raldeno.listingslice.search.compose.TitleBarKt.analytics_onDefaultModuleImpressed(..))")
    fun recordDefaultImpression() {
        defaultImpressions.run {
            items = listOf(0)
            selectedIndexes.add(0)
        }
    }

    /**
     * Each call replaces the stored list while selected indexes keep adding up, so the indexes
     * refer to whichever list was passed last.
     */
    @After(
        "execution(* com.raldeno.listingslice.search.compose.HistorySearchContentKt.analytics_onHistorySearchImpressed(..)) && args(index, list)",
        argNames = "index,list"
    )
    fun recordHistoryImpression(index: Int, list: List<SearchTagItemModel>) {
        historySearchImpressions.items = list
        historySearchImpressions.selectedIndexes.add(index)
    }

    /**
     * Toggling the history section counts as interaction in its impression event.
     */
    @After("execution(* com.raldeno.listingslice.search.compose.HistorySearchContentKt.analytics_onHistorySearchToggled(..))")
    fun markHistoryImpressionsTracked() {
        historySearchImpressions.isImpressed = true
    }

    val historySearchImpressions =
        ImpressionModel<SearchTagItemModel>(SearchModule.HISTORY_SEARCH.moduleIndex)

    /**
     * Runs before the click is handled. It marks history as interacted and records the exit
     * position, one-based within the history flow. The second item gives "2". An item missing from
     * the list gives "0", because indexOf returns -1. A null flow gives "1".
     */
    @Before(
        "execution(* com.raldeno.listingslice.search.viewmodels.SearchViewModel.onHistorySearchItemClick(..)) && args(item)",
        argNames = "item"
    )
    fun trackHistorySearchExit(joinPoint: JoinPoint, item: SearchTagItemModel) {
        val vm = joinPoint.`this` as? SearchViewModel ?: return
        historySearchImpressions.isImpressed = true
        setExitInteraction(
            SearchModule.HISTORY_SEARCH,
            "${(vm.historySearchFlow.value?.indexOf(item) ?: 0) + 1}",
            sourceType = item.title,
            navigationModel = item.navigationModel
        )
    }

    /**
     * Sends nothing until at least one recommendation index is recorded. Coordinates,
     * descriptions, slot indexes and source ids all come from the model. moduleWasInteracted is
     * the flag set by markRecommendationsTracked.
     */
    fun trackRecommendationImpressions() {
        val impressionModel = recommendationImpressions.takeIf { !it.isIndexesEmpty }
            ?: return

        GTVModel(
                uniqueViewId = trackingData.uniqueViewId,
                itemCoordinates = impressionModel.indexedCoordinates,
                sourceType = SearchModule.RECOMMENDATION.moduleType,
                contentType = ContentType.DYNAMIC,
                sourceDescription = impressionModel.allRecommendations.map { it.title.orEmpty() },
                sourceGroupDescription = impressionModel.allRecommendations.map {
                    // A null deep link stays a null Uri and is not converted.
                    it.deepLink?.toUri().sourceGroupDescription
                },
                moduleWasInteracted = impressionModel.impressionsSent,
                slotIndex = impressionModel.allCoordinates,
                sourceId = impressionModel.sourceLabels,
            ).trackImpression()
    }

    /**
     * Skipped while the default hint is shown or when nothing was recorded. The hint is the only
     * source description, and moduleWasInteracted is always false.
     */
    fun trackDefaultImpressions(vm: SearchViewModel) {
        if (vm.isDefaultHint) return
        val impressionModel = defaultImpressions.takeIf { !it.isEmptyImpression() }

        if (impressionModel != null) {
            GTVModel(
                    uniqueViewId = trackingData.uniqueViewId,
                    itemCoordinates = impressionModel.getSelectedCoordinates(),
                    sourceType = SearchModule.DEFAULT.moduleType,
                    contentType = ContentType.CURATED,
                    sourceDescription = listOf(vm.searchHintFlow.value),
                    sourceGroupDescription = listOf(vm.matchingSearchTerm?.toUri().sourceGroupDescription),
                    moduleWasInteracted = false,
                    sourceId = listOf(vm.defaultModuleSourceId),
                    slotIndex = impressionModel.getItemCoordinatesFromItems(),
                ).trackImpression()
        }
    }

    /**
     * Sends nothing when no history impression was recorded. It reports each stored item's title,
     * and uses isImpressed, set by a toggle or an item click, as the interaction flag.
     */
    fun trackHistorySearchImpressions() {
        val impressionModel = historySearchImpressions.takeIf { !it.isEmptyImpression() }
            ?: return

        GTVModel(
                uniqueViewId = trackingData.uniqueViewId,
                itemCoordinates = impressionModel.getSelectedCoordinates(),
                sourceType = SearchModule.HISTORY_SEARCH.moduleType,
                contentType = ContentType.CURATED,
                sourceDescription = impressionModel.items.map { it.title },
                sourceGroupDescription = impressionModel.items.map {
                    // Deep-link items take their group from the URL. Other items are LISTING when
                    // their source is SUGGESTION and OTHERS otherwise.
                    when (val model = it.navigationModel) {
                        is SearchNavigationModel.DeepLink -> {
                            model.url.toUri().sourceGroupDescription
                        }

                        else -> {
                            if (it.source == SearchNavigationSource.SUGGESTION) GTVModel.SourceGroupDescription.LISTING
                            else GTVModel.SourceGroupDescription.OTHERS
                        }
                    }
                },
                moduleWasInteracted = impressionModel.isImpressed,
                slotIndex = impressionModel.getItemCoordinatesFromItems(),
            ).trackImpression()
    }

    /**
     * Does nothing while the hint equals the default word.
     */
    fun SearchViewModel.trackSearchNavigation(navigationModel: SearchNavigationModel) {
        if (isDefaultHint) return

        val hint = searchHintFlow.value
        val typedText = searchText.value
        // should fire BM defined, e.g. User Input or Default
        val (searchModule, moduleItem, source) = when {
            typedText.isBlank() -> Triple(SearchModule.DEFAULT, hint, defaultModuleSourceId)
            else -> Triple(SearchModule.USER_INPUT, typedText, "")
        }
        // With blank typed text and hint "x", this records the DEFAULT module with source type "x"
        // and the id from defaultModuleSourceId. With typed "shoes" it records USER_INPUT, source
        // type "shoes" and an empty source id. The position is the module's itemIndex, or 0 when
        // it has none.
        setExitInteraction(
            searchModule, "${searchModule.itemIndex ?: 0}", source,
            moduleItem, navigationModel = navigationModel
        )
    }

    /**
     * Sends everything recorded since the last reset: first the page-view event, then suggestions
     * and impressions.
     */
    fun onPageView(
        curGender: GenderType,
        vm: SearchViewModel,
        fragment: SearchFragment? = null,
    ) {
        val event = OmniTracking.EventName.GENERIC_PAGE_VISITED.value
        with(trackingData._omniTracking) {
            // Keeps an exit interaction already recorded by a navigation or gender change. Only
            // when there is none, and a fragment was given, is one derived from the fragment.
            exitInteraction = exitInteraction ?: fragment?.let { ExitInteraction.exitInteraction(it) }
            viewGender = curGender.displayName
            // The omni-tracking object is serialized through the SearchPageView adapter; if the
            // JSON value is not a map, null is passed as the properties. The event goes only to
            // OMNI_TRACKING.
            AnalyticsSdk.trackEvent(
                event,
                moshi.adapter(SearchTrackingData.SearchPageView::class.java).toJsonValue(this) as? Map<String, Any>,
                setOf(Supplier.OMNI_TRACKING)
            )
            // These run after the page-view event and read the aspect's own impression models.
            trackSearchSuggestions(vm)
            trackImpressions(vm)
        }
    }

    /**
     * Builds the exit interaction and stores it on _omniTracking, replacing any earlier one, so
     * the last navigation before a page view wins.
     */
    fun setExitInteraction(
        searchModule: SearchModule, itemIndex: String, sourceId: String = "", sourceType: String,
        contentType: ContentType = ContentType.CURATED,
        interactionType: InteractionType = InteractionType.CELL,
        navigationModel: SearchNavigationModel?
    ) {
        var deepLinkUrl: String? = null
        val manufacturer: String
        val category: String
        // Sets target type and id from the destination. Product detail gives "product" and the
        // product id. A listing takes the pair from its search filter, or empty strings if there
        // is none. Deep links and other destinations start with empty strings.
        when (navigationModel) {
            is SearchNavigationModel.ProductDetail -> {
                category = navigationModel.productId
                manufacturer = "product"
            }

            is SearchNavigationModel.ProductListing -> {
                val searchFilterFields =
                    navigationModel.parameter.dataSource.searchFilter.toBuilder().searchFilterFields()
                if (searchFilterFields != null) {
                    manufacturer = searchFilterFields.first
                    category = searchFilterFields.second
                } else {
                    manufacturer = ""
                    category = ""
                }
            }

            is SearchNavigationModel.DeepLink -> {
                deepLinkUrl = navigationModel.url
                manufacturer = ""
                category = ""
            }

            else -> {
                manufacturer = ""
                category = ""
            }
        }

        // The item index joins module and position, so module index m with position "2.1" becomes
        // "[m,2.1]".
        val fields = ExitInteraction.Fields(
            itemIndex = "[${searchModule.moduleIndex},$itemIndex]",
            moduleType = searchModule.moduleType,
            contentType = contentType.value,
            sourceType = sourceType,
            sourceId = sourceId,
            targetType = manufacturer,
            targetId = category,
            interactionType = interactionType.lowerCaseName,
        )
        // Deep links carry their own target type and id
        if (deepLinkUrl != null) {
            // If the URL yields no target fields, the empty strings set above stay.
            val targetFields = deepLinkUrl.toUri().targetFields()
            if (targetFields != null) {
                fields.targetType = targetFields.first
                fields.targetId = targetFields.second
            }
        }
        // Stored as the string form of the Fields object.
        trackingData._omniTracking.exitInteraction = fields.toString()
    }

    /**
     * The new SearchTrackingData drops the exit interaction and all omni fields, and all three
     * impression models are emptied.
     */
    override fun resetData() {
        trackingData = SearchTrackingData()
        defaultImpressions.reset()
        historySearchImpressions.reset()
        recommendationImpressions.reset()
    }

    /**
     * The one instance is created eagerly and aspectOf always returns it; hasAspect always answers
     * true.
     */
    companion object {
        private val INSTANCE = SearchFragmentAspect()
        @JvmStatic fun aspectOf(): SearchFragmentAspect = INSTANCE
        @JvmStatic fun hasAspect(): Boolean = true
    }
}

// "recs" when the current hint is one of the recommended terms for the selected gender, else "curated".
private val SearchViewModel.defaultModuleSourceId: String
    get() {
        // A null search term gives an empty list, so the result is "curated".
        val searchHint = searchHintFlow.value
        val isRecSearch =
            searchTerm.value?.itemsForGender(gender = selectedGender.value)
                .orEmpty()
                .any { item -> item.name == searchHint }
        return if (isRecSearch) "recs" else "curated"
    }

/**
 * Returns the deep link only for a KEYWORD navigation to one; every other case gives null.
 */
private val SearchViewActionModel.HandleNavigation.searchDeepLinkSource: SearchNavigationModel.DeepLink?
    get() = if (source == SearchNavigationSource.KEYWORD) {
        navigationModel as? SearchNavigationModel.DeepLink
    } else {
        null
    }

/**
 * Covers all six sources with no else branch, so a new source must get a mapping here.
 * RECOMMENDATION and BANNER share RECOMMEND_SEARCHES.
 */
private val SearchViewActionModel.HandleNavigation.toSuggestionType: SuggestionType get() = when (source) {
    SearchNavigationSource.CONTEXTUAL_SUGGESTION -> SuggestionType.CONTEXTUAL_SUGGESTION
    SearchNavigationSource.SUGGESTION -> SuggestionType.SUGGESTIONS
    SearchNavigationSource.RECENTLY_SEARCH -> SuggestionType.RECENT_SEARCHES
    SearchNavigationSource.RECOMMENDATION, SearchNavigationSource.BANNER -> SuggestionType.RECOMMEND_SEARCHES
    SearchNavigationSource.KEYWORD -> SuggestionType.DEFAULT
}

/**
 * Both default-module tracking paths return early when this is true.
 */
private val SearchViewModel.isDefaultHint: Boolean
    get() = searchHintFlow.value == defaultWordValue

// Sources declared from RECENTLY_SEARCH onward come from the suggestion list.
private val SearchNavigationSource.isNavigationFromSuggestion get() = this.ordinal >= SearchNavigationSource.RECENTLY_SEARCH.ordinal

/**
 * searchType is the listing's own, STOP_WORDS for deep links, and null otherwise. searchSuggestion
 * is the title for suggestion-list sources, a KEYWORD deep link's configContent, or null.
 * searchQuery is null for RECOMMENDATION and RECENTLY_SEARCH, and blank text also becomes null.
 * didYouMean comes only from listings.
 */
internal fun SearchViewActionModel.HandleNavigation.toSearchTrackingParameter(hasUserTyped: Boolean, searchText: String?): SearchTrackingParameter {
    return SearchTrackingParameter(
        startedTyping = hasUserTyped,
        searchType = when (navigationModel) {
            is SearchNavigationModel.ProductListing -> navigationModel.searchType
            is SearchNavigationModel.DeepLink -> SearchType.STOP_WORDS
            else -> null
        },
        searchSuggestion = if (source.isNavigationFromSuggestion) {
            title
        } else {
            searchDeepLinkSource?.configContent
        },
        suggestionType = toSuggestionType,
        searchQuery = if (source == SearchNavigationSource.RECOMMENDATION || source == SearchNavigationSource.RECENTLY_SEARCH) {
            null
        } else {
            searchText?.takeIf { it.isNotBlank() }
        },
        didYouMean = (navigationModel as? SearchNavigationModel.ProductListing)?.didYouMean,
    )
}
