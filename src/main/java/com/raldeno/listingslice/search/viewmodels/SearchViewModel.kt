/*
 * Backs the search page: it holds the typed text, gender tab, suggestions, search history, hint
 * and paged recommendations as state flows, and it sends one-shot view actions such as navigation,
 * toasts and loading through LiveData events. pageDataByGender keeps a per-gender cache of hint,
 * page index, expanded history and last suggestions, so switching tabs restores that gender's
 * state instead of recomputing it. Hints and recommendations are derived by combining the cached
 * search model, the search-term recommendations and the selected gender. Typing goes through a
 * throttle to fetchSuggestions, and submitting goes through searchText, which resolves a target or
 * falls back to the current hint. Account and setting events from the EventBus refresh the search
 * terms and clear the per-gender cache; they are registered in init and unregistered in onCleared.
 */
package com.raldeno.listingslice.search.viewmodels

import android.view.View
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.throttle
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.compose.fill3
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text4
import com.raldeno.appkit.ui.compose.view.SearchBarUiState
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.recommendation.SearchTermRecommendation
import com.raldeno.appservice.user.AccountEvent
import com.raldeno.appservice.user.User
import com.raldeno.appservice.user.UserPreference
import com.raldeno.listingslice.R
import com.raldeno.listingslice.search.analytics.SearchFragmentAspect
import com.raldeno.listingslice.search.models.BannerUiState
import com.raldeno.listingslice.search.models.BaseRecommendation
import com.raldeno.listingslice.search.models.RecentlySearchModel
import com.raldeno.listingslice.search.models.Recommendation
import com.raldeno.listingslice.search.models.RecommendationUiState
import com.raldeno.listingslice.search.models.SearchNavigationModel
import com.raldeno.listingslice.search.models.SearchNavigationSource
import com.raldeno.listingslice.search.models.SearchPageData
import com.raldeno.listingslice.search.models.SearchSuggestionItemModel
import com.raldeno.listingslice.search.models.SearchTagItemModel
import com.raldeno.listingslice.search.models.SearchViewActionModel
import com.raldeno.listingslice.search.models.TabBarUiState
import com.raldeno.listingslice.search.repos.SearchPageRepository
import com.raldeno.pandakit.content.CachedContentRepository
import com.raldeno.pandakit.events.SettingEvent
import com.raldeno.pandakit.repos.RecommendationRepository
import com.raldeno.pandakit.search.EmptyProductsException
import com.raldeno.pandakit.utils.Language
import com.raldeno.pandakit.utils.isCurrentLanguage
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.math.ceil

/**
 * defaultGenderType picks the first selected tab and is the only gender whose hint is seeded from
 * defaultSearchHint. searchRepo supplies suggestions, search targets and history,
 * cachedContentRepo supplies the search model, and recommendationRepo supplies search-term
 * recommendations.
 */
internal class SearchViewModel(
    defaultGenderType: GenderType,
    defaultSearchHint: String?,
    private val searchRepo: SearchPageRepository,
    private val cachedContentRepo: CachedContentRepository,
    private val recommendationRepo: RecommendationRepository,
) : ViewModel(), AccountEvent, SettingEvent {

    private val selectedGenderDefault: GenderType = defaultGenderType

    private val defaultHint: String? = defaultSearchHint

    /**
     * Besides being the last-resort hint, this is a sentinel: searchText treats a hint equal to it
     * as having nothing to search.
     */
    private val defaultWord = localizedString(R.string.pandakit_default_search_default_word)

    /**
     * Nothing in this class resets it, so once any non-empty text is typed it stays true for the
     * ViewModel's life.
     */
    private var hasTypedText = false

    /**
     * setOf keeps insertion order, so tab index 0, 1 and 2 map to WOMAN, MAN and KID through
     * elementAt in onTabClick, and TabBarUiState receives the same order.
     */
    val genders: Set<GenderType> by lazy {
        setOf(GenderType.WOMAN, GenderType.MAN, GenderType.KID)
    }

    /**
     * Every gender starts with a non-null SearchPageData. All writes go through copy on a safe
     * call, so a gender absent from the map would stay absent.
     */
    private val pageDataByGender: MutableMap<GenderType, SearchPageData?> =
        genders.associateWith { SearchPageData() }.toMutableMap()

    /**
     * Holds the current page of search-term recommendations for the selected gender. onTabClick
     * restores it from page data, and updateSearchTerm resets it to 0.
     */
    private val mutablePageIndex = MutableStateFlow(0)
    val pageIndex: StateFlow<Int> = mutablePageIndex.asStateFlow()

    /**
     *  View related.
     */
    private val viewActionEvents = MutableLiveData<Event<SearchViewActionModel>>()

    /**
     * Each action is wrapped in Event so an observer can consume it once, rather than replaying it
     * when observation restarts.
     */
    val viewActions: LiveData<Event<SearchViewActionModel>> get() = viewActionEvents

    /** currently selected gender tab */
    val selectedGender = MutableStateFlow(selectedGenderDefault)

    /**
     * Stores the trimmed text set by onSearchTextChange; suggestions and searches read this value,
     * not the raw input.
     */
    private val searchTextState = MutableStateFlow("")

    val searchText: StateFlow<String> = searchTextState.asStateFlow()

    private val suggestionsState = MutableStateFlow<List<SearchSuggestionItemModel>?>(null)

    val suggestions: StateFlow<List<SearchSuggestionItemModel>?> = suggestionsState.asStateFlow()

    private val searchTitleState = MutableStateFlow<String?>(null)

    val searchTitle: StateFlow<String?> = searchTitleState.asStateFlow()

    /**
     * Set to true only when a suggestion fetch fails; a successful fetch or an empty text sets it
     * back to false.
     */
    private val suggestionsErrorState = MutableStateFlow(false)

    val suggestionsError: StateFlow<Boolean> = suggestionsErrorState.asStateFlow()

    /**
     * setSearchBarExpanded mirrors this into the selected gender's page data, and onTabClick
     * restores it per gender.
     */
    private val searchBarExpandedState = MutableStateFlow(false)

    val searchBarExpanded: StateFlow<Boolean> = searchBarExpandedState.asStateFlow()

    private val searchTermState = MutableStateFlow<SearchTermRecommendation?>(null)
    val searchTerm: StateFlow<SearchTermRecommendation?> = searchTermState.asStateFlow()

    /**
     * This version exists only to retrigger historySearchFlow. recentlySearches.value is read as a
     * snapshot inside the lambda, so it is not a flow dependency, and a change to it emits nothing
     * until this counter is bumped.
     */
    private val historyVersionState = MutableStateFlow(0)

    /**
     * Upstream stays active for 5 seconds after the last collector leaves. The value is null
     * before the first emission and whenever the repository has no recent searches.
     */
    val historySearchFlow: StateFlow<List<SearchTagItemModel>?> = combine(
        selectedGender,
        historyVersionState,
    ) { selectedGender, _ ->
        searchRepo.recentlySearches.value
            ?.getItemsForGender(selectedGender)
            ?.map { SearchTagItemModel(it) }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = null,
    )

    val defaultWordValue: String get() = defaultWord

    /**
     * The logic of showing search hint (grey):
     *
     * 1. if passing in a valid hint string, use the given hint.
     * 2. if the search-model isn't empty, use default-search from model.
     * 3. if the search-model is empty, use a random item in search term rec.
     * 4. finally, use the default word.
     */
    val searchHintFlow: StateFlow<String> = combine(
        cachedContentRepo.searchModelFlow,
        searchTerm,
        selectedGender,
    ) { searchModel, searchTermRec, selectedGender ->
        genders.forEach { gender ->
            val hint = pageDataByGender[gender]?.hint
            // Only blank hints are filled, and each result is written back into pageDataByGender.
            // Once a gender has a non-blank hint it is reused on later emissions instead of
            // picking a new random term; clearAllPageData sets hints to null to force a new pick.
            // Each emission checks all three genders, not only the selected one.
            if (hint.isNullOrBlank()) {
                val searchHint = searchModel?.getSearchDataFor(gender)
                    ?.defaultSearch?.firstOrNull()?.title
                    ?.takeIf { it.isNotBlank() }
                    // fall back to a random search-term recommendation
                    ?: searchTermRec?.itemsForGender(gender)?.randomOrNull()?.name
                        ?.takeIf { it.isNotBlank() }
                // If both sources are missing or blank, null is stored and the next emission tries
                // again.
                pageDataByGender[gender] = pageDataByGender[gender]?.copy(hint = searchHint)
            }
        }

        // For example, with no search model and no search terms every hint stays null, so this
        // returns defaultWord. Until a collector arrives the flow holds "".
        pageDataByGender[selectedGender]?.hint?.takeIf { it.isNotBlank() } ?: defaultWord
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = ""
    )

    /**
     * Banners and paged recommendations of the selected gender.
     */
    @Suppress("EXPERIMENTAL_API_USAGE")
    val recommendationUiStateFlow = combine(
        cachedContentRepo.searchModelFlow,
        selectedGender,
        searchTerm,
        pageIndex,
    ) { searchModel, gender, searchTerm, index ->
        val defaultSearchModel = searchModel?.getSearchDataFor(gender)

        /* banners */
        val bannerItems =
            defaultSearchModel?.banners?.map(BannerUiState.Companion::fromBanner) ?: emptyList()
        /* recommendations */
        //  - header: recommended searches, then one page of search-term items
        val hotRec = searchTerm?.itemsForGender(gender)
            ?.map(Recommendation.Companion::fromSearchTermItem)
        // Tags with null or blank titles are dropped before the two-item cut, so the items kept
        // all have titles.
        val tagRec = defaultSearchModel?.recommendedSearch
            ?.filter { it.title?.isNotBlank() == true }
            // simplified Chinese only has 2 items in the tag bar
            ?.let { list ->
                if (Language.SIMPLIFIED_CHINESE.isCurrentLanguage()) list.take(2) else list
            }
            ?.map(Recommendation.Companion::fromSearch)
        // Page 0 shows the tag recommendations followed by the first 12 search terms; later pages
        // show search terms only.
        val items = mutableListOf<Recommendation>()
        if (index == 0 && tagRec != null) {
            items.addAll(tagRec)
        }
        val hotRecCount = hotRec?.size ?: 0
        // With 25 terms, index 0 gives 0..12, index 1 gives 12..24 and index 2 gives 24..25. minOf
        // clamps both ends, so an index past the end yields an empty sublist instead of throwing.
        val itemStartIndex = minOf(index * 12, hotRecCount)
        val itemEndIndex = minOf(itemStartIndex + 12, hotRecCount)
        if (hotRec != null) {
            items.addAll(hotRec.subList(itemStartIndex, itemEndIndex))
        }

        /* update aspect */
        trackRecommendations(bannerItems, tagRec, hotRec)

        /* page state */
        val trackState = searchTerm?.itemsForGender(gender)?.size ?: 0 > 12
        // The change icon shows when there are more than 12 terms, meaning more than one page.
        // Elvis binds tighter than >, so a missing term list counts as 0 and gives false.
        RecommendationUiState(
            banners = bannerItems,
            recommendations = items,
            curPageIndex = index,
            curGender = gender,
            shouldShowChangeIcon = trackState
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = null
    )

    /**
     * The same requester instance is placed into the search bar state so the bar can be focused.
     */
    private val focusRequester: FocusRequester by lazy { FocusRequester() }

    /**
     * The base styling is built once. Its keyboard search action routes to searchCurText, so
     * pressing search on the keyboard submits the current text.
     */
    private val searchBarUiState by lazy {
        SearchBarUiState.compact.copy(
            textColor = text1,
            outlineColor = fill6,
            textColorHint = text4,
            bgColor = fill6,
            keyboardActions = KeyboardActions(
                onSearch = { searchCurText() }
            ),
            focusRequester = focusRequester,
            iconTint = fill3,
            trailingIcon = R.drawable.ic_camera,
        )
    }

    /**
     * Rebuilt from the base state on every hint or text change. labels carries the current text as
     * its single entry, even when that text is empty; the value is null until the first combined
     * emission.
     */
    val searchBarUiStateFlow: StateFlow<SearchBarUiState?> =
        combine(searchHintFlow, searchText) { searchHint, searchText ->
            searchBarUiState.copy(
                labels = listOf(searchText),
                hint = searchHint
            )
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = null,
        )

    val tabBarUiState by lazy {
        TabBarUiState(genders = genders)
    }

    /** whether the title animation has not played yet */
    private var titleAnimationPending: Boolean = true
    /**
     * While the animation is pending, each read returns a new lambda. Invoking any of them clears
     * the flag, after which the getter returns null, so the animation is offered only until it has
     * run once.
     */
    val titleAnimationCallback: (() -> Unit)? get() {
        return if (titleAnimationPending) {
            { titleAnimationPending = false }
        } else {
            null
        }
    }

    /** fetches suggestions at most once per 300 ms while typing */
    val textThrottle: (Unit) -> Unit by lazy {
        // The throttled function takes Unit; onSearchTextChange calls it with Unit after each
        // edit.
        throttle(300L, viewModelScope) {
            fetchSuggestions()
        }
    }

    /**
     * Kept so each new fetch cancels the previous one, which stops an older response from
     * overwriting the suggestions for newer text.
     */
    private var suggestionJob: Job? = null

    /**
     * Returns the deep link of the default-search entry whose title equals the current hint. It is
     * null when the hint came from a search-term recommendation, from defaultWord, or from a
     * constructor hint that matches no entry. searchText uses it when it falls back to searching
     * the hint.
     */
    val matchingSearchTerm: String? get() {
        return cachedContentRepo.searchModelFlow.value
            ?.getSearchDataFor(selectedGender.value)
            ?.defaultSearch
            ?.find { it.title == searchHintFlow.value }
            ?.deepLink
            ?.takeIf { it.isNotBlank() }
    }

    /**
     * resetDefaultHint runs before any collector starts the WhileSubscribed hint flow, so the
     * constructor hint is in place before fallback hints are computed. The EventBus registrations
     * here are paired with the unregistrations in onCleared.
     */
    init {
        EventBus.register(AccountEvent::class, this)
        EventBus.register(SettingEvent::class, this)
        resetDefaultHint()
        fetchSearchTerm()
    }

    /**
     * preferences & auth events
     */
    override fun onUserDidLogin(user: User) {
        // Login, logout, a country change and a recommendation-preference update all go to
        // updateSearchTerm, which drops the cached hints and pages.
        updateSearchTerm()
    }

    override fun onUserDidLogout() {
        updateSearchTerm()
    }

    /**
     * Preference codes other than recommendations are ignored; the comparison ignores case.
     */
    override fun onUserPreferenceDidUpdate(preference: UserPreference) {
        if (preference.code.equals(
                UserPreference.Code.RECOMMENDATIONS.toString(),
                ignoreCase = true
            )
        ) {
            updateSearchTerm()
        }
    }

    override fun onChangeCountry(source: SettingEvent.Source, locale: Locale) {
        updateSearchTerm()
    }

    // region # exposures
    fun onBannerImpressed(index: Int) = analytics_onRecommendationImpressed(isBanner = true, itemIndex = index)

    /**
     * Banners report no page index, while recommendations pass the current page, so itemIndex is
     * relative to the page on screen.
     */
    fun onRecommendationImpressed(index: Int) =
        analytics_onRecommendationImpressed(pageIndex = pageIndex.value, itemIndex = index)
    // endregion

    // region # accessibility
    fun onSearchBarTapped() = trackSearchAction()

    /**
     * SearchFragmentAspect tags the recommendation change after this returns or throws.
     */
    fun nextPage() {
        // The page index wraps around: with 25 terms pageCount is 3, so from index 2 it returns to
        // 0. The new index is also stored per gender so a tab switch can restore it.
        trackSearchAction()
        val pageCount = pageCount
        mutablePageIndex.value = (mutablePageIndex.value + 1) % pageCount
        pageDataByGender[selectedGender.value] = pageDataByGender[selectedGender.value]?.copy(
            recommendationIndex = mutablePageIndex.value
        )
    }
    // endregion

    // region # actions
    /** top tab-bar */
    fun onTabClick(index: Int) {
        // SearchFragmentAspect runs before this, while `selectedGender` still holds the old
        // gender.
        searchTitleState.value = null
        // index must be 0, 1 or 2; elementAt throws IndexOutOfBoundsException otherwise.
        selectedGender.value = genders.elementAt(index)
        // Restores the page and the history-expanded state last used for the newly selected
        // gender.
        pageDataByGender[selectedGender.value]?.let { pageData ->
            mutablePageIndex.value = pageData.recommendationIndex
            searchBarExpandedState.value = pageData.isHistorySearchExpanded
        }

        // Blank text clears both the cached and the visible suggestions. If this gender's cached
        // text equals the current text, the cached list is reused without a request: type "shoes"
        // on WOMAN, switch to MAN (which fetches), then switch back and WOMAN's list reappears.
        // Otherwise suggestions are fetched for the new gender.
        if (searchText.value.isBlank()) {
            updatePageSuggestions(curText = null, suggestions = null)
            suggestionsState.value = null
        } else {
            if (pageDataByGender[selectedGender.value]?.curText == searchText.value) {
                suggestionsState.value = pageDataByGender[selectedGender.value]?.suggestions
            } else {
                fetchSuggestions()
            }
        }
    }

    /** clear history prompt */
    fun showClearHistorySearchPrompt() {
        // The prompt has two buttons, yes and cancel; only yes has a listener here.
        val prompt = PromptFragment.create {
            ctaStyle = PromptFragment.CTAStyle.DUO
            titleRes = R.string.listing_default_search_history_delete_title
            positiveBtnRes = R.string.appkit_yes
            negativeBtnRes = R.string.appkit_cancel
        }
        // On confirm, the history panel collapses and only the selected gender's searches are
        // cleared. The version bump makes historySearchFlow re-read the list before the aspect
        // hook runs and the prompt closes without failing on saved state.
        prompt.positiveClickListener = View.OnClickListener {
            setSearchBarExpanded(false)
            searchRepo.recentlySearchRepository.clearSearches(selectedGender.value)
            bumpHistoryVersion()
            onHistoryCleared()
            prompt.dismissAllowingStateLoss()
        }
        prompt.showSafely()
    }

    fun onHistoryCleared() {
        // Tracked by SearchFragmentAspect.
    }

    fun onBannerClick(uiState: BannerUiState) {
        dismissSoftKeyboard()
        trackSearchAction()
        // The keyboard is hidden and the action is tracked even when the banner has no deep link;
        // in that case nothing navigates.
        val deepLink = uiState.deepLink ?: return
        viewActionEvents.value = Event(
            SearchViewActionModel.HandleNavigation(
                navigationModel = SearchNavigationModel.DeepLink(deepLink),
                genderType = selectedGender.value,
                title = uiState.title ?: "",
                source = SearchNavigationSource.BANNER,
                numberOfResults = null
            )
        )
    }

    /**
     * If the model built from the history item yields a navigation model, the page navigates
     * directly with the item's own source; otherwise it emits a SearchText action. The search is
     * saved for the current gender after the event is emitted.
     */
    fun onHistorySearchItemClick(item: SearchTagItemModel) {
        dismissSoftKeyboard()
        val repository = searchRepo.recentlySearchRepository
        val recentlySearch = RecentlySearchModel(item)
        val navigationModel = recentlySearch.navigationModel
        viewActionEvents.value = Event(
            when {
                navigationModel != null -> {
                    SearchViewActionModel.HandleNavigation(
                        navigationModel = navigationModel,
                        genderType = selectedGender.value,
                        title = item.title,
                        source = item.source,
                        numberOfResults = null
                    )
                }
                else -> {
                    SearchViewActionModel.SearchText(item.title, item.source)
                }
            }
        )
        repository.saveSearch(recentlySearch, selectedGender.value)
    }

    /**
     * Follows the same pattern as history clicks. Suggestions that navigate report SUGGESTION
     * together with their result count, while plain-text ones are labelled CONTEXTUAL_SUGGESTION.
     */
    fun onSuggestionClick(suggestion: SearchSuggestionItemModel) {
        dismissSoftKeyboard()
        val repository = searchRepo.recentlySearchRepository
        val recentlySearch = RecentlySearchModel(suggestion)
        val navigationModel = recentlySearch.navigationModel
        viewActionEvents.value = Event(
            when {
                navigationModel != null -> {
                    SearchViewActionModel.HandleNavigation(
                        navigationModel = navigationModel,
                        genderType = selectedGender.value,
                        title = suggestion.title,
                        source = SearchNavigationSource.SUGGESTION,
                        numberOfResults = suggestion.numberOfResults
                    )
                }
                else -> {
                    SearchViewActionModel.SearchText(
                        suggestion.title, SearchNavigationSource.CONTEXTUAL_SUGGESTION
                    )
                }
            }
        )
        repository.saveSearch(recentlySearch, selectedGender.value)
    }

    /**
     * Works like onSuggestionClick, but both branches report RECOMMENDATION and the action is also
     * tracked.
     */
    fun onRecommendationClick(recommendation: Recommendation) {
        dismissSoftKeyboard()
        trackSearchAction()
        val repository = searchRepo.recentlySearchRepository
        val recentlySearch = RecentlySearchModel(recommendation)
        val navigationModel = recentlySearch.navigationModel
        viewActionEvents.value = Event(
            when {
                navigationModel != null -> {
                    SearchViewActionModel.HandleNavigation(
                        navigationModel = navigationModel,
                        genderType = selectedGender.value,
                        title = recommendation.title,
                        source = SearchNavigationSource.RECOMMENDATION,
                        numberOfResults = null
                    )
                }
                else -> {
                    SearchViewActionModel.SearchText(
                        recommendation.title, SearchNavigationSource.RECOMMENDATION
                    )
                }
            }
        )
        repository.saveSearch(recentlySearch, selectedGender.value)
    }

    /**
     * Unlike onSearchTextChange this bypasses the throttle, and empty text is skipped rather than
     * clearing the suggestions.
     */
    fun onSearchTextEdited() {
        if (searchText.value.isNotEmpty()) {
            fetchSuggestions()
        }
    }

    /**
     * hasTypedText checks the raw text, so whitespace-only input counts as typed even though the
     * stored text trims to empty.
     */
    fun onSearchTextChange(text: String) {
        searchTitleState.value = null
        if (text.isNotEmpty()) hasTypedText = true
        searchTextState.value = text.trim()
        textThrottle(Unit)
    }

    /**
     * The toast is shown only when the text is blank and the hint is still defaultWord.
     */
    fun searchCurText() = searchText(
        text = searchText.value,
        source = SearchNavigationSource.KEYWORD,
        emptyAction = {
            val msg = localizedString(R.string.listing_default_search_no_default_word)
            viewActionEvents.value = Event(SearchViewActionModel.ShowToast(msg))
        },
    )

    /**
     * SearchText actions go through the search pipeline with a no-op empty action, so a blank text
     * with the default hint does nothing. Every other action is forwarded as an event.
     */
    fun dispatchViewAction(viewActionModel: SearchViewActionModel) {
        if (viewActionModel is SearchViewActionModel.SearchText) {
            searchText(viewActionModel.searchText, viewActionModel.source) {}
        } else {
            viewActionEvents.value = Event(viewActionModel)
        }
    }

    fun dismissSoftKeyboard() {
        viewActionEvents.value = Event(SearchViewActionModel.HideSoftKeyboard)
    }

    fun fetchSearchTerm() {
        viewModelScope.launch {
            // The result replaces searchTermState, which re-runs the hint and recommendation
            // flows.
            searchTermState.value = recommendationRepo.getSearchTermRecommendation()
        }
    }

    fun fetchSuggestions() {
        val text = searchText.value
        suggestionJob?.cancel()
        // Empty text resets the cache, the visible list and the error flag, then returns without
        // launching; the previous job has already been cancelled above.
        if (text.isEmpty()) {
            updatePageSuggestions(curText = null, suggestions = null)
            suggestionsState.value = null
            suggestionsErrorState.value = false
            return
        }
        suggestionJob = viewModelScope.launch {
            try {
                val suggestions = searchRepo.fetchSearchSuggestions(text, selectedGender.value)
                suggestionsState.value = suggestions
                updatePageSuggestions(curText = text, suggestions = suggestions)
                suggestionsErrorState.value = false
            } catch (e: Exception) {
                // Cancellation caused by a newer fetch or by the scope closing is not treated as
                // an error. Only real failures set the flag, and the previous suggestions stay
                // visible.
                if (e !is CancellationException) {
                    Logger.error("Fail to fetch suggestions in Search Page.", e)
                    suggestionsErrorState.value = true
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()

        EventBus.unregister(AccountEvent::class, this)
        EventBus.unregister(SettingEvent::class, this)
    }
    // endregion

    /** bumped when the recently-search list changes. */
    fun bumpHistoryVersion() {
        // This is a read-modify-write on the StateFlow value; any change of value re-emits
        // historySearchFlow.
        historyVersionState.value += 1
    }

    /**
     * Updates the visible state and the selected gender's cache together, so a later tab switch
     * restores the same expanded state.
     */
    fun setSearchBarExpanded(isExpanded: Boolean) {
        searchBarExpandedState.value = isExpanded
        pageDataByGender[selectedGender.value] = pageDataByGender[selectedGender.value]?.copy(
            isHistorySearchExpanded = isExpanded
        )
    }

    /**
     * Page data is cleared before the refresh so hints are re-picked from the new terms. The
     * constructor hint is dropped too, and paging restarts at page 0.
     */
    fun updateSearchTerm() {
        viewModelScope.launch {
            clearAllPageData()
            mutablePageIndex.value = 0
            searchTermState.value = recommendationRepo.refreshSearchTerm()
        }
    }

    fun clearAllPageData() {
        // Only hint and page index are reset; the cached text, suggestions and expanded state are
        // kept.
        pageDataByGender.keys.forEach { gender ->
            pageDataByGender[gender] = pageDataByGender[gender]?.copy(
                hint = null,
                recommendationIndex = 0,
            )
        }
    }

    fun analytics_onRecommendationImpressed(isBanner: Boolean = false, pageIndex: Int = 0, itemIndex: Int) {
        // Tracked by SearchFragmentAspect.
    }

    fun trackSearchAction() {
        // Tracked by SearchFragmentAspect.
    }

    private fun trackRecommendations(
        banners: List<BaseRecommendation>,
        bwRecommendations: List<BaseRecommendation>?,
        apiRecommendations: List<BaseRecommendation>?
    ) {
        // Tracked by SearchFragmentAspect.
    }

    /**
     * Uses the same list that the recommendation flow pages through, so the counts agree: 25 terms
     * give ceil(2.08) = 3 pages and 12 terms give 1.
     */
    val pageCount: Int get() = ceil(recommendationList.size * 1.0 / 12).toInt()

    fun isTitleAnimationPending(): Boolean = titleAnimationPending

    fun hasTypedText(): Boolean = hasTypedText

    /**
     * Blank text falls back to the current hint, together with its matching deep link, unless the
     * hint is defaultWord, in which case emptyAction runs and nothing is fetched.
     */
    private fun searchText(text: String, source: SearchNavigationSource, emptyAction: () -> Unit) {
        var keyword = text
        var deepLink: String? = null
        if (keyword.isBlank()) {
            // For example, with a model hint of "jeans", submitting blank text searches "jeans"
            // using that entry's deep link.
            if (searchHintFlow.value == defaultWord) {
                emptyAction()
                return
            }
            // search the current hint instead
            keyword = searchHintFlow.value
            deepLink = matchingSearchTerm
        }
        // Loading is shown before the launch, and the finally block removes it on every outcome,
        // including cancellation.
        viewActionEvents.value = Event(SearchViewActionModel.FullscreenLoading)
        viewModelScope.launch {
            try {
                val result = searchRepo.fetchSearchTarget(keyword, deepLink, selectedGender.value)
                viewActionEvents.value = Event(
                    SearchViewActionModel.HandleNavigation(
                        navigationModel = result.model,
                        genderType = selectedGender.value,
                        title = keyword,
                        source = source,
                        numberOfResults = result.numberOfResults
                    )
                )
                searchRepo.recentlySearchRepository
                    .saveSearch(RecentlySearchModel(keyword), selectedGender.value)
                searchTitleState.value = null
            } catch (e: EmptyProductsException) {
                searchRepo.recentlySearchRepository
                    .saveSearch(RecentlySearchModel(keyword), selectedGender.value)
                searchTitleState.value = "\u201c$keyword\u201d"
                bumpHistoryVersion()
            } catch (e: Exception) {
                Logger.error("fetch search result failure ${e.localizedMessage ?: ""}", e)
                viewActionEvents.value = Event(SearchViewActionModel.ShowErrorMessage(R.string.listing_errorGeneral))
            } finally {
                viewActionEvents.value = Event(SearchViewActionModel.RemoveScreenLoading)
            }
        }
    }

    /**
     * Writes into whichever gender is selected when it is called; onTabClick and fetchSuggestions
     * use it to keep that gender's cache in line with the visible list.
     */
    private fun updatePageSuggestions(
        curText: String?,
        suggestions: List<SearchSuggestionItemModel>?
    ) {
        pageDataByGender[selectedGender.value] = pageDataByGender[selectedGender.value]?.copy(
            curText = curText,
            suggestions = suggestions,
        )
    }

    /**
     * Only the default gender receives the constructor hint. A null or blank hint leaves that
     * gender to be filled by searchHintFlow like the others.
     */
    private fun resetDefaultHint() {
        pageDataByGender[selectedGenderDefault] = pageDataByGender[selectedGenderDefault]
            ?.copy(hint = defaultHint)
    }

    /**
     * Empty when search terms are not loaded yet or the selected gender has none.
     */
    private val recommendationList: List<SearchTermRecommendation.Item>
        get() = searchTerm.value?.itemsForGender(selectedGender.value) ?: emptyList()

    /**
     * Builds AspectJ static join-point parts naming this file and class.
     */
    private companion object {
        // TAB_CLICK_JOIN_POINT describes onTabClick(int index) returning void, and
        // HISTORY_ITEM_CLICK_JOIN_POINT describes onHistorySearchItemClick(SearchTagItemModel
        // item) returning void.
        private val joinPointFactory = Factory("SearchViewModel.kt", SearchViewModel::class.java)

        /** join point handed to the aspect when a gender tab is clicked */
        val TAB_CLICK_JOIN_POINT: JoinPoint.StaticPart = joinPointFactory.makeSJP(
            "method-execution",
            joinPointFactory.makeMethodSig(
                "11", "onTabClick", "com.raldeno.listingslice.search.viewmodels.SearchViewModel",
                "int", "index", "", "void"
            ),
            344
        )

        /** join point handed to the aspect when a history item is clicked */
        val HISTORY_ITEM_CLICK_JOIN_POINT: JoinPoint.StaticPart = joinPointFactory.makeSJP(
            "method-execution",
            joinPointFactory.makeMethodSig(
                "11", "onHistorySearchItemClick", "com.raldeno.listingslice.search.viewmodels.SearchViewModel",
                "com.raldeno.listingslice.search.models.SearchTagItemModel", "item", "", "void"
            ),
            0
        )
    }
}
