/*
 * Backs a filter screen for one listing, using the default and current SearchFilter and the facets
 * stored for that listing in the parameter repository. Filter modules from the repository build
 * the UI items and call back through the delegate methods here for selection state, facet values
 * and category trees. Every filter change goes through searchCurrentFilterResult: it swaps the
 * current filter, clears the grid state cache, rebuilds the items, and then fetches a new count
 * and facets in a coroutine. Navigation, toasts and closing are sent as one-shot events on
 * actions. The bottom bar reads Compose states for its label and buttons.
 */
package com.raldeno.listingslice.filter.viewmodels

import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.R
import com.raldeno.listingslice.filter.events.SearchFilterBrandEvent
import com.raldeno.listingslice.filter.events.SearchFilterEvent
import com.raldeno.listingslice.filter.extensions.get
import com.raldeno.listingslice.filter.extensions.getCurrentGender
import com.raldeno.listingslice.filter.extensions.isItemAvailable
import com.raldeno.listingslice.filter.extensions.isSelectedForFacet
import com.raldeno.listingslice.filter.extensions.withValues
import com.raldeno.listingslice.filter.fragments.FilterAllBrandsFragmentArgs
import com.raldeno.listingslice.filter.fragments.FilterFragmentArgs
import com.raldeno.listingslice.filter.models.FilterGridItemModel
import com.raldeno.listingslice.filter.models.FilterItemUIModel
import com.raldeno.listingslice.filter.models.FilterNodeTree
import com.raldeno.listingslice.filter.models.FilterParameters
import com.raldeno.listingslice.filter.modules.FilterItemModule
import com.raldeno.listingslice.filter.modules.FilterItemModuleDelegate
import com.raldeno.listingslice.filter.modules.FilterPriceModule
import com.raldeno.listingslice.filter.repos.FilterRepository
import com.raldeno.listingslice.filter.views.BottomBarUiState
import com.raldeno.listingslice.plp.repos.FilterParameterRepository
import com.raldeno.pandakit.category.CategoryTree
import com.raldeno.pandakit.category.buildFromFacets
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class FilterViewModel(
    private val filterRepo: FilterRepository,
    filterParamRepo: FilterParameterRepository,
    private val args: FilterFragmentArgs
) :
    ViewModel(),
    FilterItemModuleDelegate,
    SearchFilterBrandEvent {

    /**
     * Holds every argument of getFilterState, so data-class equality reuses a cached state only
     * for an identical query.
     */
    data class CacheKey(
        val facetType: SearchResult.Facet.Type,
        val searchValues: Set<String>,
        val facetValue: String,
        val valueUpperBound: Int?,
        val deep: Int?
    )

    fun onResume() {
        filterModules.forEach { it.onResume() }
    }

    private val mutableActions = MutableLiveData<Event<FilterAction>>()
    val actions: LiveData<Event<FilterAction>> = mutableActions

    /**
     * Null when no entry exists for this listing; init then asks the screen to close.
     */
    val parameters: FilterParameters? = filterParamRepo.map[args.listingId]

    private val listingId = args.listingId

    init {
        // The fields below fall back to an empty filter and empty facets, so the object stays
        // usable until the pop is handled.
        if (parameters == null)
            mutableActions.value = Event(FilterAction.PopAction)
        EventBus.register(SearchFilterBrandEvent::class, this)
    }

    override fun requestSearchFocus(openKeyboardOnAppear: Boolean) {
        mutableActions.value = Event(
            FilterAction.NavigateWithDirections(
                object : NavDirections {
                    // A getter, so the brands and gender are read from currentFilter when
                    // navigation asks for the arguments, not when the event is created; missing
                    // brands become an empty array.
                    override val arguments: Bundle
                        get() = FilterAllBrandsFragmentArgs(
                            currentFilter.getCurrentGender().ordinal,
                            currentFilter.toBuilder().brands?.toTypedArray() ?: arrayOf(),
                            args.listingId,
                            openKeyboardOnAppear
                        ).toBundle()

                    override val actionId: Int
                        get() = R.id.action_filterFragment_to_filterAllBrandsFragment
                }
            )
        )
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.unregister(SearchFilterBrandEvent::class, this)
    }

    val defaultFilter = parameters?.searchFilterInitial ?: SearchFilter.Builder().build()
    /**
     * Replaced at the start of each search and restored to the previous value if the fetch fails.
     */
    var currentFilter = parameters?.searchFilterCurrent ?: SearchFilter.Builder().build()
    private val facets: List<SearchResult.Facet> = parameters?.facetsInitial ?: listOf()
    /**
     * Facets from the latest successful fetch; grid availability is checked against these, while
     * facets stays the initial set.
     */
    private var filterFacets: List<SearchResult.Facet> = parameters?.facetsCurrent ?: listOf()

    /**
     * Only the latest search runs; a new search cancels this one first.
     */
    private var searchJob: Job? = null

    private val totalCountState: MutableState<Int> by lazy { mutableStateOf(args.totalCount) }

    private val resultEnabledState: MutableState<Boolean> by lazy { mutableStateOf(true) }

    override val categoryTree: CategoryTree<SearchResult.Facet.Value> by lazy {
        CategoryTree<SearchResult.Facet.Value>().buildFromFacets(facets)
    }

    private val _uiModels: MutableLiveData<List<FilterItemUIModel>> by lazy {
        // The first access triggers the lazy fetch of filterModules.
        MutableLiveData(filterModules.flatMap { it.buildItems() })
    }

    val uiModels: LiveData<List<FilterItemUIModel>>
        get() = _uiModels

    /**
     * Starts from a filter comparison only; updateResetEnabled later also counts price modules.
     */
    private val resetEnabled: MutableState<Boolean> by lazy { mutableStateOf(defaultFilter != currentFilter) }

    val bottomBarState: BottomBarUiState by lazy {
        BottomBarUiState(
            resultLabel,
            isSecondaryEnabled = resetEnabled,
            isPrimaryEnabled = resultEnabledState
        )
    }

    private val resultLabel: State<String> by lazy {
        // Recomputed whenever totalCountState changes, so a count of 42 gives a new formatted
        // label without any extra call.
        derivedStateOf {
            localizedString(R.string.listing_showResultsWithFormatRefine, totalCountState.value)
        }
    }

    // Grid item states, cleared whenever the filter or the fetched facets change
    private val stateCache: MutableMap<CacheKey, FilterGridItemModel.State> = mutableMapOf()

    /**
     * Modules refresh before building, and their items are concatenated in module order; postValue
     * allows calls from off the main thread.
     */
    fun rebuildUiModels() {
        filterModules.forEach { it.refresh() }
        val list = ArrayList<FilterItemUIModel>()
        filterModules.flatMapTo(list) { it.buildItems() }
        _uiModels.postValue(list)
    }

    override fun setTitle(textId: Int) {
        mutableActions.value = Event(
            FilterAction.ShowToast(textId)
        )
    }

    override fun refreshList() {
        rebuildUiModels()
    }

    override fun updateSearchFilter(block: (SearchFilter) -> SearchFilter) {
        searchCurrentFilterResult(block(currentFilter))
    }

    fun updateResetEnabled() {
        // Reset stays enabled when the filter equals the default but a price module still holds a
        // price.
        resetEnabled.value = defaultFilter != currentFilter || filterModules.filterIsInstance<FilterPriceModule>().any {
            it.hasAnyPrice()
        }
    }

    override fun onBrandIdsChanged(brandIds: Set<String>) {
        searchCurrentFilterResult(currentFilter.withValues(brandIds, SearchResult.Facet.Type.BRANDS))
    }

    override fun getSearchValues(facetType: SearchResult.Facet.Type, isContext: Boolean): Set<String> {

        if (isContext) {
            // Context values come from the filter nested inside the default filter; an absent
            // nested filter or absent values both give an empty set.
            return defaultFilter.toBuilder().filter?.toBuilder()?.get(facetType) ?: return setOf()
        }

        return defaultFilter.toBuilder().get(facetType) ?: setOf()
    }

    override fun getFilterState(
        searchValues: Set<String>,
        facetValue: String,
        valueUpperBound: Int?,
        deep: Int?,
        facetType: SearchResult.Facet.Type
    ): FilterGridItemModel.State {

        val cacheKey = CacheKey(
            facetType = facetType,
            searchValues = searchValues,
            facetValue = facetValue,
            valueUpperBound = valueUpperBound,
            deep = deep
        )

        // A cache hit returns before the current filter or facets are checked again;
        // searchCurrentFilterResult clears the cache whenever either changes.
        stateCache[cacheKey]?.let {
            return it
        }

        // Selection takes precedence over availability, so a selected value shows as SELECTED even
        // when the latest facets no longer offer it.
        val state =
            when {
                currentFilter.isSelectedForFacet(
                    searchValues,
                    facetType
                ) -> FilterGridItemModel.State.SELECTED

                filterFacets.isItemAvailable(
                    facetValue,
                    valueUpperBound,
                    facetType,
                    deep
                ) -> FilterGridItemModel.State.REGULAR

                else -> FilterGridItemModel.State.DISABLE
            }

        stateCache[cacheKey] = state
        return state
    }

    override fun getFacetValues(facetType: SearchResult.Facet.Type): Set<String> {
        return currentFilter.toBuilder().get(facetType) ?: emptySet()
    }

    override fun getFacet(facetType: SearchResult.Facet.Type): SearchResult.Facet? {
        return facets.firstOrNull { it.type == facetType }
    }

    private fun buildFilterNodeTree(
        node: CategoryTree.Node<SearchResult.Facet.Value>
    ): FilterNodeTree.Builder {
        // Copies the subtree depth-first, treating null children as a leaf.
        val tree = FilterNodeTree.Builder(node.value, node.depth)
        (node.children ?: emptySet()).forEach { node ->
            tree.children.add(buildFilterNodeTree(node))
        }
        return tree
    }

    override fun getNodeTrees(): List<FilterNodeTree> {
        // Each top-level category becomes one tree; a tree without children gives an empty list.
        return (categoryTree.getChildren() ?: emptyList()).map { buildFilterNodeTree(it).build() }
    }

    override fun getSelectedValues(): List<String> {
        return filterRepo.getBrandsByGender(defaultFilter.getCurrentGender())
    }

    private fun searchCurrentFilterResult(filter: SearchFilter) {
        // Kept so a failed fetch can restore the filter.
        val lastFilter = currentFilter
        // Set before the fetch so the rebuilt items and the reset button show the new selection at
        // once.
        currentFilter = filter

        updateResetEnabled()

        // Cancelling first stops an older request from writing its count and facets after this
        // one.
        searchJob?.cancel()
        stateCache.clear()
        rebuildUiModels()

        searchJob = viewModelScope.launch {
            try {
                // The results button stays disabled until the finally block of a job that is still
                // active.
                resultEnabledState.value = false

                val searchResult = filterRepo.fetchFilterResult(filter)
                totalCountState.value = searchResult.totalCount

                // Updates the brand values kept for this listing, if an entry exists, so other
                // screens reading that entry see them.
                FilterParameterRepository.map[args.listingId]?.currentBrandValues =
                    searchResult.facets.brandValues
                filterFacets = searchResult.facets
                currentFilter = filter
            } catch (exception: CancellationException) {
                // Swallow cancellation exceptions
            } catch (exception: Exception) {
                // On failure the selection reverts, a toast is shown and the error is logged; the
                // count and facets stay as they were.
                currentFilter = lastFilter
                setTitle(R.string.listing_errorAddFilter)
                Logger.error("fetch filter result failure", exception)
            } finally {
                // Runs after success, failure and cancellation alike; the cache is cleared again
                // because the facets or the filter may have changed.
                stateCache.clear()
                updateResetEnabled()
                rebuildUiModels()
                // A cancelled job is no longer active and leaves the button to the newer job that
                // replaced it.
                if (isActive) {
                    resultEnabledState.value = true
                }
            }
        }
    }

    fun applyDefaultFilter() {
        // Modules are paused before the default filter is searched.
        filterModules.forEach {
            it.onPause()
        }
        searchCurrentFilterResult(defaultFilter)
    }

    fun onListingUpdateSearchFilter() {
        filterModules.filterIsInstance<FilterPriceModule>().forEach {
            // Any price module that returns false stops this method, so no event is posted and the
            // screen stays open.
            if (!it.updateSearchFilter()) {
                return
            }
        }
        // Subscribers receive the current filter with this listing's id, and then the screen is
        // closed.
        EventBus.post(SearchFilterEvent::class) {
            it.onFilterChangedForListing(currentFilter, listingId)
        }
        mutableActions.value = Event(FilterAction.PopAction)
    }

    /**
     * Built from the default filter and initial facets, with this view model as the delegate;
     * lazy, so the first use from onResume, uiModels or updateResetEnabled creates the modules
     * despite this late declaration.
     */
    val filterModules: List<FilterItemModule> by lazy { filterRepo.fetchModules(defaultFilter, facets, this) }

}
