/*
 * Shows brand choices as a two-column grid. A header comes first; a search bar and a "see all"
 * entry are added only when there are more than six brands. Which brands appear is computed from
 * the delegate's current selections when the grid is created. onResume recomputes that set, while
 * refresh only updates the states of the cells already shown. Both extra entries send the delegate
 * a search-focus request, one opening the keyboard and one not.
 */
package com.raldeno.listingslice.filter.modules

import android.view.View
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.R
import com.raldeno.listingslice.filter.models.FilterGridItemModel
import com.raldeno.listingslice.filter.models.FilterItemGridsModel
import com.raldeno.listingslice.filter.models.FilterItemHeaderModel
import com.raldeno.listingslice.filter.models.FilterItemSearchBarModel
import com.raldeno.listingslice.filter.models.FilterItemUIModel
import com.raldeno.listingslice.filter.models.FilterItemViewMoreModel

private const val MAXIMUM_NUMBER_PRESENTABLE_BRAND = 6

internal class FilterBrandModule(
    delegate: FilterItemModuleDelegate,
    private val brandValues: List<SearchResult.Facet.Value>
) : FilterItemModule(delegate) {
    /**
     * More than six brands counts as a long list; at six or fewer the grid shows every brand.
     */
    private val isLongList = brandValues.size > MAXIMUM_NUMBER_PRESENTABLE_BRAND

    private val headerModel by lazy {
        FilterItemHeaderModel(
            facetType = SearchResult.Facet.Type.BRANDS,
            title = localizedString(R.string.listing_designers)
        )
    }

    private val searchBarModel by lazy {
        when {
            brandValues.size > MAXIMUM_NUMBER_PRESENTABLE_BRAND -> {
                FilterItemSearchBarModel(
                    facetType = SearchResult.Facet.Type.BRANDS,
                    hintText = localizedString(R.string.listing_searchFilterDesignersPlaceholder),
                    clickListener = {
                        delegate.requestSearchFocus(shouldOpenKeyboard = true)
                    }
                )
            }
            else -> null
        }
    }

    private val viewMoreModel by lazy {
        when {
            brandValues.size > MAXIMUM_NUMBER_PRESENTABLE_BRAND -> {
                FilterItemViewMoreModel(
                    facetType = SearchResult.Facet.Type.BRANDS,
                    title = localizedString(R.string.listing_filter_brand_seeall),
                    clickListener = {
                        delegate.requestSearchFocus(
                            shouldOpenKeyboard = false
                        )
                    }
                )
            }
            else -> null
        }
    }

    /**
     * The grid's contents are fixed when it is created and change only when onResume creates a new
     * grid.
     */
    private var gridsModel = createGridsModel()

    private val presentableGridItems: List<FilterGridItemModel>
        get() {
            // These are the selected brand codes that also appear in this facet, in the delegate's
            // order; codes the facet does not contain are dropped.
            val alreadySelected = mutableListOf<SearchResult.Facet.Value>()
            alreadySelected.addAll(
                delegate.getFacetValues(SearchResult.Facet.Type.BRANDS)
                    .mapNotNull { selected ->
                        brandValues.firstOrNull { it.value == selected }
                    }
            )

            // A long list with no selected brand shows six brands ranked by their position in
            // getSelectedValues, unlisted ones last. With selected values ["b", "a"] the grid
            // starts with b, then a; the rest keep their shuffled order because sortedBy is
            // stable. A long list with selected brands shows only those.
            val shownItems = when {
                !isLongList -> brandValues
                alreadySelected.isEmpty() -> {
                    val allSelected = delegate.getSelectedValues()
                    brandValues.sortedBy {
                        allSelected.indexOf(it.value).takeIf { index ->
                            index >= 0
                        } ?: Int.MAX_VALUE
                    }.take(MAXIMUM_NUMBER_PRESENTABLE_BRAND)
                }
                else -> alreadySelected
            }

            return shownItems.map {
                FilterGridItemModel(
                    value = it.value,
                    facetType = SearchResult.Facet.Type.BRANDS,
                    title = it.description.orEmpty(),
                    state = delegate.stateForValue(it.value, SearchResult.Facet.Type.BRANDS)
                )
            }
        }

    override val position: Int
        get() = -1

    override fun buildItems(): List<FilterItemUIModel> {
        // filterNotNull drops the search bar and "see all" entries for short lists, where both
        // lazy values are null.
        return listOf(headerModel, searchBarModel, gridsModel, viewMoreModel).filterNotNull()
    }

    override fun onResume() {
        super.onResume()
        // Recreating the grid re-runs the choice of which brands are shown, picking up selections
        // made elsewhere; refreshList then redraws the list.
        gridsModel = createGridsModel()
        delegate.refreshList()
    }

    override fun refresh() {
        super.refresh()
        // Unlike onResume, this keeps the current set of brands and passes the grid to
        // updatedItemsState.
        gridsModel = gridsModel.updatedItemsState(delegate, SearchResult.Facet.Type.BRANDS)
    }

    private fun createGridsModel(): FilterItemGridsModel {
        return FilterItemGridsModel(
            id = null,
            facetType = SearchResult.Facet.Type.BRANDS,
            items = presentableGridItems,
            spanCount = 2
        ) { _, index, view ->
            val brandCode = gridsModel.items[index].value
            if (view.isSelected) {
                unSelect(brandCode, facetType = SearchResult.Facet.Type.BRANDS)
            } else {
                select(brandCode, facetType = SearchResult.Facet.Type.BRANDS)
            }
        }
    }
}
