/*
 * Holds the state of a listing's filter screen: the filter being edited, UI modules built from the
 * initial facets, a selected/default/disabled state per option, price text, a result count and a
 * loading flag. Every filter change goes through searchFilterFlow. The collector in init refreshes
 * option states for each value and, after the first value, cancels any running request and fetches
 * a new count and facets, which feed the option states again. Brand selections arrive over the
 * event bus through onBrandIdsChanged, and onApplyFilter posts the finished filter back out for
 * the listing.
 */
package com.raldeno.listingslice.filter.viewmodels

import android.text.TextUtils

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.R
import com.raldeno.listingslice.filter.events.SearchFilterBrandEvent
import com.raldeno.listingslice.filter.events.SearchFilterEvent
import com.raldeno.listingslice.filter.extensions.get
import com.raldeno.listingslice.filter.extensions.getCurrentGender
import com.raldeno.listingslice.filter.extensions.set
import com.raldeno.listingslice.filter.fragments.FilterAllBrandsFragmentArgs
import com.raldeno.listingslice.filter.models.FilterModule
import com.raldeno.listingslice.filter.models.FilterModuleUiState
import com.raldeno.listingslice.filter.models.FilterOption
import com.raldeno.listingslice.filter.models.GridModuleUiState
import com.raldeno.listingslice.filter.models.MultiFoldableModuleUiState
import com.raldeno.listingslice.filter.repos.FilterRevampRepository
import com.raldeno.listingslice.plp.repos.FilterParameterRepository

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class FilterRevampViewModel constructor(
    private val listingId: String,
    totalCountInitial: Int,
    private val favBrands: StateFlow<Map<GenderType, List<String>>>,
    private val filterRepo: FilterRevampRepository,
    filterParamRepo: FilterParameterRepository,
) : ViewModel(), SearchFilterBrandEvent {

    /**
     * The stored parameters for this listing may be missing; each value read from them then falls
     * back to an empty filter or an empty facet list.
     */
    private val filterParameters = filterParamRepo.map[listingId]
    private val initialSearchFilter = filterParameters?.searchFilterInitial ?: SearchFilter.Builder().build()
    /**
     * Writing a new, unequal value triggers the init collector, while an equal value is conflated
     * away by StateFlow and triggers nothing.
     */
    private val searchFilterFlow = MutableStateFlow(filterParameters?.searchFilterCurrent ?: SearchFilter.Builder().build())

    val initialFacets = filterParameters?.facetsInitial ?: listOf()
    /**
     * Facets of the latest fetch, replaced by applyCurrentSearchFilter; option availability is
     * judged against these rather than against initialFacets.
     */
    private var facets: List<SearchResult.Facet> = filterParameters?.facetsCurrent ?: listOf()

    /**
     * Runs when the fetch job fails; emit is suspending, so the error message id is sent from a
     * new coroutine.
     */
    private val errorHandler = CoroutineExceptionHandler { _, exception ->
        viewModelScope.launch {
            mutableErrors.emit(R.string.listing_errorAddFilter)
        }
        Logger.error("fetch filter result failure", exception)
    }

    var minPrice by mutableStateOf("")
        private set
    var maxPrice by mutableStateOf("")
        private set
    var priceRangeInvalid by mutableStateOf(false)
        private set

    /**
     * Keyed by option id; rebuilt by updateOptionStates and read by toggleFacetOptions to decide
     * between adding and removing a value.
     */
    var optionStates: Map<String, FilterOption.State> by mutableStateOf(
        emptyMap()
    )
        private set

    /**
     * Declared after the price and filter fields because fetchFilterModules reads the filter
     * fields and its price callback may write minPrice and maxPrice during construction.
     */
    var moduleStates: Map<FilterModule, FilterModuleUiState> by
        mutableStateOf(fetchFilterModules())
        private set

    /**
     * True whenever the edited filter differs from the initial one; the upstream stays active for
     * five seconds after the last subscriber leaves.
     */
    val filterChanged = searchFilterFlow.map { currentFilters ->
        currentFilters != initialSearchFilter
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = false
    )

    // false while a filter request is running, true once it has completed
    private val mutableLoading = MutableStateFlow(true)
    val loading = mutableLoading.asStateFlow()
    private val mutableTotalCount = MutableStateFlow(totalCountInitial)
    val totalCount = mutableTotalCount.asStateFlow()
    private val mutableErrors = MutableSharedFlow<Int>()
    val errors = mutableErrors.asSharedFlow()

    /**
     * Kept so a new request can cancel the previous one and the completion check can tell whether
     * a finished job is still the current one.
     */
    private var job: Job? = null

    init {
        EventBus.register(SearchFilterBrandEvent::class, this)
        viewModelScope.launch {
            // onEach sits before drop(1), so the starting value still fills option states while
            // only later values start a fetch.
            searchFilterFlow.onEach {
                updateOptionStates()
            }.drop(1)
                .collectLatest {
                    applyCurrentSearchFilter()
                }
        }
    }

    fun onApplyFilter() {
        // Only searchFilterFlow is sent; typed min and max prices reach it only after
        // applyPriceRange.
        EventBus.post(SearchFilterEvent::class) {
            it.onFilterChangedForListing(searchFilterFlow.value, listingId)
        }
    }

    fun onChangePrice(start: String, end: String) {
        // Both strings must pass; otherwise neither field changes and the non-decimal error is
        // emitted instead.
        if (TextUtils.isDigitsOnly(start) && TextUtils.isDigitsOnly(end)) {
            minPrice = start
            maxPrice = end
        } else {
            viewModelScope.launch {
                mutableErrors.emit(R.string.listing_errorNonDecimalDigits)
            }
        }
    }

    /**
     * Toggles each option against what the screen shows: an option whose state is SELECTED is
     * removed from the facet's values, and any other is added. For example, with a selected and b
     * default, passing both leaves b in and a out. A null facet type changes nothing.
     */
    fun toggleFacetOptions(facetType: SearchResult.Facet.Type?, options: Set<FilterOption>) {
        facetType ?: return
        val builder = searchFilterFlow.value.toBuilder()
        val values = (builder[facetType] ?: setOf()).toMutableSet()
        options.forEach { option ->
            if (optionStates[option.id]?.isSelected == true) {
                values.remove(option.value)
            } else {
                values.add(option.value)
            }
        }
        builder[facetType] = values
        // Publishing the rebuilt filter refreshes option states and starts a new fetch through the
        // init collector.
        searchFilterFlow.value = builder.build()
    }

    fun openAllBrands() {
        // The all-brands screen receives the current gender as an enum ordinal and the current
        // brand selection, or an empty array when none is set.
        Navigator.current
            .navigate(
                R.id.action_filterRevampFragment_to_filterAllBrandsFragment,
                args = FilterAllBrandsFragmentArgs(
                    currentGender = searchFilterFlow.value
                        .getCurrentGender().ordinal,
                    selectedBrands = searchFilterFlow.value.toBuilder()
                        .brands?.toTypedArray() ?: emptyArray(),
                    listingId = listingId,
                    openKeyboardOnAppear = false
                ).toBundle(),
            )
    }

    /**
     * Rebuilds the brand module so its options reflect the new selection and favourites; when
     * brandModule returns null, the existing brand entry stays.
     */
    override fun onBrandIdsChanged(brandIds: Set<String>) {
        val builder = searchFilterFlow.value.toBuilder()
        val brandModuleState = initialFacets.brandModule(
            brandIds,
            favoriteBrandIds
        )
        val newList = moduleStates.toMutableMap().apply {
            brandModuleState?.let {
                put(FilterModule.BRAND, brandModuleState)
            }
        }
        moduleStates = newList
        // A changed brand set goes through the filter flow, which also refreshes option states; an
        // unchanged set still needs that refresh for the rebuilt module's options.
        if (builder.brands != brandIds) {
            builder[SearchResult.Facet.Type.BRANDS] = brandIds
            searchFilterFlow.value = builder.build()
        } else {
            updateOptionStates()
        }
    }

    fun resetFilter() {
        onChangePrice("", "")
        // If the filter already equals the initial one, StateFlow does not emit, so no fetch runs.
        searchFilterFlow.value = initialSearchFilter
    }

    fun applyPriceRange() {
        // On an invalid range the filter and the typed text stay as they are, and only the flag
        // changes.
        priceRangeInvalid = isPriceRangeInvalid(minPrice, maxPrice)
        if (!priceRangeInvalid) {
            // Text that does not parse, including numbers too large for Int, counts as no bound.
            val minPriceMatched = minPrice.toIntOrNull()
            val maxPriceMatched = maxPrice.toIntOrNull()
            val builder = searchFilterFlow.value.toBuilder()
            // A missing bound becomes 0, so "" and "500" give 0..500; with both bounds missing,
            // the range is cleared to null.
            val range = if (minPriceMatched != null || maxPriceMatched != null) {
                IntRange(
                    minPriceMatched ?: 0,
                    maxPriceMatched ?: 0
                )
            } else {
                null
            }
            builder.priceRange = range
            searchFilterFlow.value = builder.build()
            // Normalises the typed text to the parsed numbers, so "050" shows as "50" and a zero
            // bound shows as blank.
            minPrice = minPriceMatched?.takeIf { it > 0 }?.toString() ?: ""
            maxPrice = maxPriceMatched?.takeIf { it > 0 }?.toString() ?: ""
        }
    }

    private fun fetchFilterModules(): Map<FilterModule, FilterModuleUiState> {
        // Walks FilterModule in declaration order and keeps only modules whose builder returns a
        // state, so the map follows the enum order; modules under else never get an entry.
        return FilterModule.values().mapNotNull { module ->
            val moduleUiState = when (module) {
                FilterModule.CATEGORY -> initialFacets.getCategoryModule()
                FilterModule.BRAND -> {
                    // Brand options use the current selection and favourites, while category,
                    // discount and colour come from the initial facets only.
                    val selectedBrands = selectedValues(SearchResult.Facet.Type.BRANDS)
                    initialFacets.brandModule(
                        selectedBrandIds = selectedBrands,
                        favBrandIds = favoriteBrandIds
                    )
                }
                // The callback seeds the price text fields with the bounds priceModule passes,
                // using blank for a null bound.
                FilterModule.PRICE_RANGE -> priceModule(
                    searchFilterInitial = initialSearchFilter,
                    searchFilterCurrent = searchFilterFlow.value
                ) { start, end ->
                    minPrice = start?.toString().orEmpty()
                    maxPrice = end?.toString().orEmpty()
                }
                FilterModule.DISCOUNT -> initialFacets.getDiscountModule()
                FilterModule.COLOR -> initialFacets.colorsModule(
                    searchFilterInitial = initialSearchFilter
                )
                else -> null
            } ?: return@mapNotNull null
            module to moduleUiState
        }.toMap()
    }

    private fun selectedValues(facetType: SearchResult.Facet.Type): Set<String> =
        searchFilterFlow.value.value(facetType)

    fun applyCurrentSearchFilter() {
        // Cancelling first keeps a slower earlier response from overwriting the count and facets
        // of a newer filter.
        job?.cancel()
        job = viewModelScope.launch(errorHandler) {
            mutableLoading.value = false
            // The local facets shadows the property; the qualified assignment below stores it.
            val (totalLength, facets) = filterRepo.fetchFilterResult(searchFilterFlow.value)
            val filterParameters = FilterParameterRepository.map[listingId]
            // Records the fetched brand values on the shared parameter entry for this listing.
            filterParameters?.currentBrandValues = facets.brandValues
            this@FilterRevampViewModel.facets = facets
            mutableTotalCount.value = totalLength
            updateOptionStates()
        }.also { job ->
            job.invokeOnCompletion {
                // Only the current job resets loading; an earlier cancelled job that completes
                // after a newer one started leaves the flag false until the newer one ends.
                if (this@FilterRevampViewModel.job === job) {
                    mutableLoading.value = true
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Pairs with the registration in init so the cleared view model no longer receives brand
        // events.
        EventBus.unregister(SearchFilterBrandEvent::class, this)
    }

    /**
     * Starts from the previous map, so ids not found in any module keep their last state. Both
     * value sets are lazy, so modules without options, such as price, compute neither. When a
     * module lists several facet types, each pass rewrites the same options and the last facet
     * type's result remains.
     */
    fun updateOptionStates() {
        val newOptionStates = optionStates.toMutableMap()
        moduleStates.forEach { (module, state) ->
            module.facetTypes.forEach { facetType ->
                val selectedValues by lazy { this@FilterRevampViewModel.selectedValues(facetType) }
                val currentFacetValues by lazy {
                    this@FilterRevampViewModel.currentFacetValues(facetType)
                }
                when (state) {
                    is MultiFoldableModuleUiState -> {
                        val options = mutableListOf<FilterOption>()
                        state.subModules.forEach { module ->
                            options.addAll(module.options)
                        }
                        fillOptionStates(
                            options,
                            newOptionStates,
                            selectedValues,
                            currentFacetValues
                        )
                    }
                    is GridModuleUiState -> {
                        fillOptionStates(
                            state.options,
                            newOptionStates,
                            selectedValues,
                            currentFacetValues
                        )
                    }
                    // The price module has no options to fill.
                    else -> {}
                }
            }
        }
        optionStates = newOptionStates
    }

    private fun fillOptionStates(
        options: Collection<FilterOption>,
        newOptionStates: MutableMap<String, FilterOption.State>,
        selectedValues: Set<String>,
        currentFacetValues: Set<String>
    ) {
        options.forEach { option ->
            newOptionStates[option.id] = when {
                option.value in selectedValues -> {
                    FilterOption.State.SELECTED
                }
                option.value in currentFacetValues -> {
                    FilterOption.State.DEFAULT
                }
                else -> {
                    FilterOption.State.DISABLED
                }
            }
        }
    }

    /**
     * Uses the gender of the initial filter, not the current one; non-numeric ids are dropped and
     * the rest sorted, so ["12", "x", "3"] gives [3, 12]. Recomputed on every read.
     */
    private val favoriteBrandIds: List<Int>
        get() = favBrands.value[initialSearchFilter.getCurrentGender()].orEmpty().mapNotNull {
            it.toIntOrNull()
        }.sorted()

    private fun currentFacetValues(facetType: SearchResult.Facet.Type): Set<String> {
        // Merges the values of every fetched facet of this type, and null value lists count as
        // empty.
        val singleValueList = facets.filter {
            it.type == facetType
        }.flatMap {
            it.values.orEmpty()
        }
        // discount values are compared by their derived discount value
        return singleValueList.mapNotNull { value ->
            if (facetType == SearchResult.Facet.Type.DISCOUNT) {
                value.getDiscountValue()
            } else {
                value.value
            }
        }.toSet()
    }
}
