/*
 * Backs a brand filter screen that lists brands in tagged sections, narrows them by search text,
 * and tracks which brand ids the user has selected. Brand values are read once from
 * FilterParameterRepository by listing id and expanded into sections by the repository. Those
 * sections are combined with the search text into one flat result list, and the section tags, the
 * fast-scroll index and the decoration callbacks are all derived from that list. User actions
 * replace the _selectedBrands list and post one-shot view actions. publishSearchFilterBrands sends
 * the final id set over the EventBus.
 */
package com.raldeno.listingslice.filter.viewmodels

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.combine
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.R
import com.raldeno.listingslice.filter.events.SearchFilterBrandEvent
import com.raldeno.listingslice.filter.fragments.FilterAllBrandsFragmentArgs
import com.raldeno.listingslice.filter.models.FilterBrandSelectedItem
import com.raldeno.listingslice.filter.models.FilterBrandsItemDelegate
import com.raldeno.listingslice.filter.models.FilterBrandsItemModel
import com.raldeno.listingslice.filter.models.FilterBrandsViewAction
import com.raldeno.listingslice.filter.repos.FilterRepository
import com.raldeno.listingslice.filter.views.BottomBarUiState
import com.raldeno.listingslice.plp.repos.FilterParameterRepository
import com.raldeno.pandakit.ui.itemdecoration.BrandSectionDecoration
import com.raldeno.pandakit.ui.view.BrandsRecyclerView

/**
 * The suppression covers the generic casts of Result in the result mapping and in isSectionStart.
 */
@Suppress("UNCHECKED_CAST")
class FilterAllBrandsViewModel(
    private val filterRepository: FilterRepository,
    args: FilterAllBrandsFragmentArgs
) : ViewModel(),
    FilterBrandsItemDelegate,
    BrandSectionDecoration.DataSource,
    BrandsRecyclerView.DataSource {

    /**
     * The secondary button's enabled state is computed once from the navigation args. Nothing in
     * this class updates it when the selection changes later.
     */
    val bottomBarUiState = BottomBarUiState(
        primaryLabelText =
        mutableStateOf(localizedString(R.string.appkit_yes)),
        isSecondaryEnabled =
        mutableStateOf(args.selectedBrands.toList().isNotEmpty())
    )

    // region values
    val selectedBrandsLiveData: LiveData<List<String>>
        get() = _selectedBrands

    /**
     * Actions are wrapped in Event so each one is handled once, even when an observer
     * re-subscribes.
     */
    val viewActionLiveData: LiveData<Event<FilterBrandsViewAction>>
        get() = _viewAction
    // endregion

    // region SOT lazies
    private val firstVisiblePositionLazy = lazy { MutableLiveData<Int>() }

    /**
     * It starts at "" so that the result mapping's `text!!` has a value before any search is
     * typed.
     */
    private val searchTextLazy = lazy { MutableLiveData("") }

    /**
     * Seeded with a copy of the navigation args, so changes here never touch the args array.
     */
    private val selectedBrandsLazy = lazy { MutableLiveData(args.selectedBrands.toList()) }

    private val viewActionLazy = lazy { MutableLiveData<Event<FilterBrandsViewAction>>() }

    /**
     * A missing map entry or missing facets both yield an empty list, which makes result emit a
     * Failure.
     */
    private val initialBrandValuesLazy = lazy {
        FilterParameterRepository.map[args.listingId]
            ?.facetsInitial
            ?.brandValues
            ?: emptyList()
    }

    /**
     * May be null. It is passed to fetchCurrentMenusBrands as it is.
     */
    private val currentBrandValuesLazy = lazy {
        FilterParameterRepository.map[args.listingId]?.currentBrandValues
    }
    // endregion

    // region vars
    private val _firstVisiblePosition: MutableLiveData<Int> by firstVisiblePositionLazy
    private val _searchText: MutableLiveData<String> by searchTextLazy
    private val _selectedBrands: MutableLiveData<List<String>> by selectedBrandsLazy
    private val _viewAction: MutableLiveData<Event<FilterBrandsViewAction>> by viewActionLazy
    private val initialBrandValues: List<SearchResult.Facet.Value> by initialBrandValuesLazy
    private val currentBrandValues: List<SearchResult.Facet.Value>? by currentBrandValuesLazy
    // endregion

    // region LD lazies
    private val resultLazy = lazy {
        // An empty initial list logs an error, emits Failure and returns without emitting Loading.
        // Otherwise Loading is emitted first and then replaced by the derived source.
        liveData<Result<List<FilterBrandsItemModel>>> {
            if (initialBrandValues.isEmpty()) {
                Logger.error("Initial brand values null in All Brands Page.")
                emit(Result.Failure("", InitialBrandsNullException()))
                return@liveData
            }
            emit(Result.Loading())
            // switchMap rebuilds the search subscription for each new sections list. Every text
            // change then rebuilds the whole flat list, keeping section order. For example,
            // sections A (2 items) and B (3 items) feed up to 5 models, and createItemModels
            // decides which of them match.
            emitSource(
                _brandSections.switchMap { brandSections ->
                    _searchText.map { text ->
                        val brands = ArrayList<FilterBrandsItemModel>()

                        brandSections.forEach { section ->
                            val models = section.createItemModels(
                                searchText = text!!,
                                delegate = this@FilterAllBrandsViewModel
                            )
                            brands.addAll(models)
                        }

                        // The cast widens Result.Success<ArrayList> to the declared Result type.
                        Result.Success(brands) as Result<List<FilterBrandsItemModel>>
                    }
                }
            )
        }
    }

    private val selectionZoneGoneLazy = lazy {
        _selectedBrands.map { it.isEmpty() }
    }

    private val favouriteBrandsGoneLazy = lazy {
        // Returns true (hide the favourites zone) when no favourite id appears among the section
        // items. For example, favourites {b1} against section ids {b2, b3} gives true.
        _favouriteBrands.combine(_brandSections) { favourite, sections ->
            val brandIds = sections.flatMap { it.items }.map { it.brandId }
            favourite.any { brandIds.contains(it) }.not()
        }
    }

    private val favouriteBrandsSelectedLazy = lazy {
        // An empty favourites set counts as selected. Otherwise every favourite must be in the
        // selection.
        _selectedBrands.combine(_favouriteBrands) { selected, favourite ->
            if (favourite.isEmpty()) return@combine true
            return@combine selected.containsAll(favourite)
        }
    }

    private val selectedBrandValuesLazy = lazy {
        // Keeps the selection order and drops ids that have no match in initialBrandValues.
        // removeSelectedBrandValue indexes into this filtered list.
        _selectedBrands.map { brandIds ->
            brandIds.mapNotNull { brandId ->
                initialBrandValues
                    .find { it.value == brandId }
                    ?.let(::FilterBrandSelectedItem)
            }
        }
    }

    private val indexReloaderLazy = lazy {
        // A new Event is emitted only when the section index actually changes, not on every scroll
        // position update.
        selectedSectionIndex.distinctUntilChanged().map { Event(Unit) }
    }

    private val brandSectionsLazy = lazy {
        liveData {
            emit(
                filterRepository.fetchCurrentMenusBrands(
                    initialBrandValues,
                    currentBrandValues
                )
            )
        }
    }

    private val favouriteBrandsLazy = lazy {
        liveData {
            // Favourites are kept only if they exist among the initial brand values, and the set
            // removes duplicates.
            val initialBrandIds = initialBrandValues.map { it.value }
            try {
                val brandIds = filterRepository.fetchFavoriteBrands(_currentGender)
                    .filter { initialBrandIds.contains(it) }
                    .toSet()

                emit(brandIds)
            } catch (exception: Exception) {
                Logger.error("fetch favourite brands failure", exception)
                emit(emptySet())
            }
        }
    }

    private val currentGenderLazy = lazy {
        // The args carry the gender as an ordinal int.
        GenderType.fromOrdinal(args.currentGender)
    }

    private val allTagsLazy = lazy {
        // Produces the distinct tags in list order, leaving out the localized "uneffective brand"
        // tag. That group therefore gets no title or index entry. Any non-success result gives an
        // empty list.
        result.map { result ->
            if (result is Result.Success) {
                result.value.map { model -> model.tag }
                    .filter { it != localizedString(R.string.listing_filter_brandlist_uneffective_brand) }
                    .distinct()
            } else {
                emptyList()
            }
        }
    }

    private val selectedSectionIndexLazy = lazy {
        // Maps the first visible adapter position to that item's index in allTags. For example,
        // with tags [A, B] and a B item at position 7, the result is 1. It is null while not
        // loaded, when the position is out of range, or when the tag was excluded.
        _firstVisiblePosition
            .combine(result, allTags) { visiblePosition, result, allTags ->
                if (result !is Result.Success) {
                    return@combine null
                }

                val model = result.value.getOrNull(visiblePosition!!)
                val tag = model?.tag

                if (tag != null && allTags.contains(tag)) {
                    allTags.indexOf(tag)
                } else {
                    null
                }
            }
    }
    // endregion

    // region LDs
    val result by resultLazy

    val isSelectionZoneGone by selectionZoneGoneLazy

    val isFavouriteBrandsGone by favouriteBrandsGoneLazy

    val isFavouriteBrandsSelected by favouriteBrandsSelectedLazy

    val selectedBrandValues by selectedBrandValuesLazy

    val indexReloader by indexReloaderLazy

    private val _brandSections by brandSectionsLazy

    private val _favouriteBrands by favouriteBrandsLazy

    private val _currentGender by currentGenderLazy

    private val allTags by allTagsLazy

    private val selectedSectionIndex by selectedSectionIndexLazy
    // endregion

    fun setSearchText(text: String) {
        // postValue can be called from any thread, but it applies later on the main thread.
        // Reading _searchText.value right after this call may still return the old text.
        _searchText.postValue(text)
    }

    fun setFirstVisiblePosition(position: Int) {
        _firstVisiblePosition.postValue(position)
    }

    /**
     * itemPosition indexes the current result list. Calls before a Success, with an out-of-range
     * position, or on an unavailable item do nothing. The method assigns .value directly, so it
     * must run on the main thread.
     */
    fun toggleBrandSelection(itemPosition: Int) {
        val items = (result.value as? Result.Success)?.value ?: return

        val item = items.getOrNull(index = itemPosition) ?: return
        if (item.isAvailable.not()) return

        // Working on a copy and then assigning a new list is what makes observers see a change.
        val selectedBrandIds = _selectedBrands.value?.toMutableList() ?: mutableListOf()

        if (selectedBrandIds.contains(item.brandId)) {
            selectedBrandIds.remove(item.brandId)
        } else {
            selectedBrandIds.add(item.brandId)
        }

        _selectedBrands.value = selectedBrandIds.toList()

        // Only the toggled row is reported, not a full reload.
        _viewAction.value = Event(FilterBrandsViewAction.DataChange(position = itemPosition))
    }

    /**
     * position must be within selectedBrandValues, because removeAt throws otherwise. Rebuilding
     * the ids from this filtered list also drops any id that had no matching brand value.
     */
    fun removeSelectedBrandValue(position: Int) {
        val selectedBrandValues = this.selectedBrandValues.value ?: return

        val newSelectedBrandValues = selectedBrandValues.toMutableList()

        newSelectedBrandValues.removeAt(position)

        _selectedBrands.value = newSelectedBrandValues.map { it.brandId }.toList()

        _viewAction.value = Event(FilterBrandsViewAction.AllDataChange)
    }

    /**
     * A checked toggle appends the missing favourites after the existing selection. An unchecked
     * toggle removes every favourite. Favourites that are not loaded yet, or an empty set, leave
     * the selection unchanged.
     */
    fun toggleFavouriteBrands(isChecked: Boolean) {
        val favourites = _favouriteBrands.value ?: return

        if (favourites.isEmpty()) return

        val selected = _selectedBrands.value?.toMutableList() ?: mutableListOf()

        if (isChecked) {
            favourites.forEach {
                if (!selected.contains(it)) {
                    selected.add(it)
                }
            }
        } else {
            favourites.forEach {
                if (selected.contains(it)) {
                    selected.remove(it)
                }
            }
        }

        _selectedBrands.value = selected.toList()

        _viewAction.value = Event(FilterBrandsViewAction.AllDataChange)
    }

    fun clearSelectedBrands() {
        _selectedBrands.value = emptyList()
        _viewAction.value = Event(FilterBrandsViewAction.AllDataChange)
    }

    /**
     * The list is turned into a set, so order and duplicates are dropped before subscribers
     * receive it.
     */
    fun publishSearchFilterBrands() {
        val brandIds = _selectedBrands.value?.toSet() ?: return

        EventBus.post(SearchFilterBrandEvent::class) {
            it.onBrandIdsChanged(brandIds)
        }
    }

    // region FilterBrandsItemDelegate

    override fun isBrandSelected(value: String): Boolean {
        // Item models call this to draw their check state from the live selection.
        return _selectedBrands.value?.contains(value) ?: false
    }
    // endregion

    // region BrandSectionDecoration.DataSource
    override val titles: List<String>
        get() = allTags.value.orEmpty()

    /**
     * A row starts a section when its tag differs from the previous row's. For example, tags [A,
     * A, B] give false at position 1 and true at position 2. Position 0 is always a start once
     * loaded, and out-of-range positions are not.
     */
    override fun isSectionStart(position: Int): Boolean {
        if (result.value !is Result.Success) return false

        if (position == 0) return true

        val models = (result.value as Result.Success<List<FilterBrandsItemModel>>).value

        val current = models.getOrNull(position)
        val previous = models.getOrNull(position - 1)

        return if (current == null || previous == null) false else current.tag != previous.tag
    }

    // endregion

    // region BrandsRecyclerView.DataSource
    override fun getSectionName(position: Int): String {
        // Returns an empty string before a Success or for a position outside the list.
        return (result.value as? Result.Success)?.value?.getOrNull(position)?.tag ?: ""
    }

    /**
     * Converts a section index into the first adapter row with that tag. For example, tags [A, B]
     * over rows A, A, B give row 2 for index 1. It returns null if nothing is loaded or no row
     * carries the tag.
     */
    override fun getAdapterPosition(position: Int): Int? {
        val tag = allTags.value?.getOrNull(position) ?: return null

        val brands = (result.value as? Result.Success)?.value ?: return null

        return brands.indexOfFirst { it.tag == tag }.takeIf { it >= 0 }
    }

    /**
     * Highlights the index entry that matches the section of the first visible row.
     */
    override fun isSelectedAt(position: Int): Boolean {
        val index = selectedSectionIndex.value ?: return false
        return index == position
    }

    // endregion
}
