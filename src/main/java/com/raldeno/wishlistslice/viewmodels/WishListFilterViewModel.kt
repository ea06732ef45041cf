/*
 * Drives a wish list filter screen with two sections, category then brand. It turns server filter
 * data into a flat list of section titles and selectable entries, and fetches the wish list again
 * whenever the selection changes. updateFilters loads the entries and the current selection, and
 * updateSectionExpansion builds the published list. resetFilters or handleFilterAction change
 * selectedFilters before fetchWishList asks the repository for results, which arrive through the
 * WishListEvent callback registered on the EventBus; a failed fetch rolls selectedFilters and the
 * entries' isExpanded flags back. On content entries isExpanded marks a selected entry, while on
 * titles isEnabled marks a section that shows all its entries.
 */
package com.raldeno.wishlistslice.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.common.wishListRepo
import com.raldeno.appservice.wishlist.WishList
import com.raldeno.appservice.wishlist.WishListEvent
import com.raldeno.wishlistslice.R
import com.raldeno.wishlistslice.models.FilterContentModel
import com.raldeno.wishlistslice.models.FilterTitleModel
import com.raldeno.wishlistslice.models.GeneralFilterType
import com.raldeno.wishlistslice.models.WishListFilterModel
import com.raldeno.wishlistslice.models.brand
import com.raldeno.wishlistslice.models.category
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class WishListFilterViewModel : ViewModel(), WishListEvent, WishListFilterActions {
    /**
     * Set only by a fetch result that started on this screen; once set, its item count replaces
     * itemCount.
     */
    internal var wishList: WishList? = null
    /**
     * Count supplied by updateFilters, used until a wish list has been fetched here.
     */
    private var itemCount: Int = 0
    /**
     * Latest fetch; it is cancelled before each new one, so only the newest request can report a
     * failure.
     */
    private var fetchJob: Job? = null
    internal val wishListResult = MutableLiveData<Event<Result<WishList>>>()
    private val mutableFilters = MutableLiveData<List<WishListFilterModel>>()
    internal val filters: LiveData<List<WishListFilterModel>> = mutableFilters
    /**
     * Carries a tapped entry out to the observer; applyFilterContent only emits it and changes no
     * selection.
     */
    internal val filterActionEvent = MutableLiveData<Event<FilterContentModel>>()
    /**
     * Reused buffer behind filters: the same list instance is posted each time, holding each title
     * followed by its entries.
     */
    private val visibleFilters: MutableList<WishListFilterModel> = mutableListOf()
    private val brandFilterTitle = FilterTitleModel().apply {
        title = localizedString(R.string.pandakit_filter_designer)
        filterType = GeneralFilterType.BRAND
        maxVisibleItems = 6
    }
    private val categoryFilterTitle = FilterTitleModel().apply {
        title = localizedString(R.string.pandakit_filter_category)
        filterType = GeneralFilterType.CATEGORY
        maxVisibleItems = 9
    }
    /**
     * Selected value lists per section; each value list is one entry's items, so selecting the
     * same entry twice leaves one copy in the set.
     */
    val selectedFilters = mutableMapOf<GeneralFilterType, MutableSet<List<String>>>()
    /**
     * Snapshot taken by resetFilters before it clears everything, copied back by
     * syncFilterSelection when that fetch fails.
     */
    private val restoredFilters = mutableMapOf<GeneralFilterType, MutableSet<List<String>>>()
    internal var inclusiveSearch: String = ""
    private val filterTitles = listOf(categoryFilterTitle, brandFilterTitle)
    /**
     * Entries per section, rebuilt by updateFilters; a section whose filter is missing keeps an
     * empty list and is not shown.
     */
    private val filterContentsByType = mutableMapOf<GeneralFilterType, MutableList<WishListFilterModel>>()

    init {
        // Unregistered in onCleared; until then fetch results reach onFilterItemsDidFetch.
        EventBus.register(WishListEvent::class, this)
    }

    internal val wishListItemCount: Int
        get() = wishList?.items?.size ?: itemCount

    internal val selectedBrand: String?
        get() = selectedFilters.brand

    internal val selectedCategory: String?
        get() = selectedFilters.category

    /**
     * Rebuilds the list from scratch in filterTitles order and skips empty sections. A collapsed
     * section shows at most maxVisibleItems entries, so 10 brands collapsed give the title plus 6
     * entries, and expanded give the title plus all 10. Only the named section's isEnabled
     * changes; the other section keeps its state.
     */
    private fun updateSectionExpansion(isExpand: Boolean, generalFilterType: GeneralFilterType) {
        visibleFilters.clear()
        filterTitles.firstOrNull { it.filterType == generalFilterType }?.isEnabled = isExpand
        filterTitles.forEach { item ->
            filterContentsByType[item.filterType]?.let { contents ->
                if (contents.size > 0) {
                    visibleFilters.add(item)
                    val defaultProcess: Sequence<WishListFilterModel> = contents.take(item.maxVisibleItems).asSequence()
                    val expandProcess: Sequence<WishListFilterModel> = contents.asSequence()
                    visibleFilters.addAll(
                            (if (item.isEnabled) expandProcess else defaultProcess).toList()
                    )
                }
            }
        }
        mutableFilters.value = visibleFilters
    }

    /**
     * Unchecks every entry but leaves selectedFilters as it is, then republishes the current list.
     */
    internal fun clearSelections() {
        val flatMap = filterContentsByType.values.flatMap { it }
        flatMap.forEach { if (it is FilterContentModel) it.isExpanded = false }
        mutableFilters.value = visibleFilters
    }

    /**
     * Rolls back after a failed fetch. A single entry is toggled back through handleFilterAction
     * in restore mode. Otherwise the snapshot is copied into selectedFilters and each entry's flag
     * is recomputed from whether its items are among the selected value lists.
     */
    private fun syncFilterSelection(filterContentModel: FilterContentModel?) {
        if (filterContentModel != null) {
            handleFilterAction(filterContentModel, true)
        } else {
            restoredFilters.forEach {
                selectedFilters[it.key] = it.value.toMutableSet()
            }

            val flatMap = filterContentsByType.values.flatMap { it }
            flatMap.forEach {
                if (it is FilterContentModel) {
                    it.isExpanded = selectedFilters.values.flatten().contains(it.items)
                }
            }
        }
        mutableFilters.value = visibleFilters
    }

    /**
     * Only results of fetches started from this screen are taken; all others are ignored.
     */
    override fun onFilterItemsDidFetch(wishList: WishList, searchFromFilter: Boolean, shouldReset: Boolean) {
        if (searchFromFilter) {
            this.wishList = wishList
            wishListResult.value = Event(Result.Success(wishList))
        }
    }

    override fun applyFilterContent(filterContentModel: FilterContentModel) {
        filterActionEvent.value = Event(filterContentModel)
    }

    override fun updateFilterExpanded(isExpanded: Boolean, filterType: GeneralFilterType) {
        updateSectionExpansion(isExpanded, filterType)
    }

    override fun onCleared() {
        EventBus.unregister(WishListEvent::class, this)
        super.onCleared()
    }

    /**
     * Posts Loading at once, then fetches with the current category, brand and inclusiveSearch;
     * success is reported through onFilterItemsDidFetch, not here.
     */
    internal fun fetchWishList(filterContentModel: FilterContentModel?) {
        wishListResult.value = Event(Result.Loading())
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            try {
                wishListRepo.fetchWishList(
                        category = selectedCategory,
                        brand = selectedBrand,
                        inclusive = inclusiveSearch,
                        searchFromFilter = true
                )
            } catch (e: Exception) {
                // A superseded fetch is cancelled rather than failed, so it must not roll back the
                // selection or post an error.
                if (e is CancellationException) return@launch
                // Roll the selection back to what it was before this fetch
                syncFilterSelection(filterContentModel)
                Logger.error("fetch filter wishlist error", e)
                // The no-internet exception keeps its own message; otherwise the generic message
                // is used when the device reports a network, and the no-internet default when it
                // does not.
                val message = when {
                    e is NoInternetException -> e.message
                    Device.networkType != null && Device.networkType != NetworkType.NONE -> CommonException.Generic().message!!
                    else -> NoInternetException().message
                }
                wishListResult.value = Event(Result.Failure(message))
            }
        }
    }

    /**
     * Given an entry, applies that entry's change; given null, snapshots every selection and then
     * clears it. Either way a fetch follows.
     */
    internal fun resetFilters(filterContentModel: FilterContentModel?) {
        if (filterContentModel != null) {
            handleFilterAction(filterContentModel)
        } else {
            // Keep a copy of the current selection so it can be restored if the fetch fails
            restoredFilters.clear()
            selectedFilters.forEach {
                restoredFilters[it.key] = it.value.toMutableSet()
                selectedFilters[it.key]?.clear()
            }
        }
        fetchWishList(filterContentModel)
    }

    /**
     * Selection follows the entry's flag: normally a checked entry is added and an unchecked one
     * is removed. In restore mode the rule inverts and the flag is flipped, so a checked entry
     * that was added is removed and becomes unchecked. Entries with no items are ignored.
     */
    internal fun handleFilterAction(filterContentModel: FilterContentModel, isRestore: Boolean = false) {
        val filterValue = filterContentModel.items ?: emptyList()
        if (filterValue.isNotEmpty()) {
            if (selectedFilters[filterContentModel.filterType] == null) {
                selectedFilters[filterContentModel.filterType] = mutableSetOf()
            }
            if (isRestore == filterContentModel.isExpanded) {
                selectedFilters[filterContentModel.filterType]?.remove(filterValue)
            } else {
                selectedFilters[filterContentModel.filterType]?.add(filterValue)
            }

            if (isRestore) {
                filterContentModel.isExpanded = !filterContentModel.isExpanded
            }
        }
    }

    /**
     * Replaces the selection with copies of the given sets and rebuilds each section's entries
     * from the filter whose key matches the section label.
     */
    internal fun updateFilters(itemCount: Int,
                               inclusiveSearch: String,
                               filters: List<WishList.Filter>?,
                               selection: Map<GeneralFilterType, Set<List<String>>>) {
        this.itemCount = itemCount
        this.inclusiveSearch = inclusiveSearch

        selectedFilters.clear()
        selection.forEach { selectedFilters[it.key] = it.value.toMutableSet() }

        filterTitles.forEach { model ->
            filterContentsByType[model.filterType]?.clear()
            filters?.firstOrNull { it.key == model.filterType.label }?.let { filter ->
                filter.elements?.let { elements ->
                    val items: ArrayList<WishListFilterModel> = ArrayList(elements.size)
                    elements.forEach { value ->
                        val oldItem = FilterContentModel()
                        oldItem.title = value.text
                        oldItem.items = value.values
                        // When the selection has a set for this section, membership decides the
                        // flag; only when it has none does the server's isActive apply, defaulting
                        // to false.
                        oldItem.isExpanded = selectedFilters[model.filterType]?.contains(value.values)
                                ?: (value.isActive ?: false)
                        oldItem.filterType = model.filterType
                        items.add(oldItem)
                    }
                    // On a title this flag means the section has more entries than fit while
                    // collapsed, for example 7 brands against a limit of 6.
                    model.isExpanded = items.size > model.maxVisibleItems
                    filterContentsByType[model.filterType] = items.toMutableList()
                }
            }
        }
        // Publishes with category collapsed; brand keeps its current state.
        updateSectionExpansion(false, GeneralFilterType.CATEGORY)
    }

    /**
     * True when either brand or category is non-null and non-empty.
     */
    internal fun hasSelectedFilters(): Boolean {
        return !(selectedBrand.isNullOrEmpty() && selectedCategory.isNullOrEmpty())
    }
}
