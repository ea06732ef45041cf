/*
 * Builds the size filter's list items: a header, a three-column grid of size facet values, and a
 * fold toggle that appears only when there are more sizes than MAXIMUM_NUMBER_SIZE. The grid model
 * is cached, and each cell's selected state is read from delegate.stateForValue only when the grid
 * is built. So refresh() must run before a selection change or a flip of expanded can show. The
 * toggle flips expanded and asks the delegate to refresh the list.
 */
package com.raldeno.listingslice.filter.modules

import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.R
import com.raldeno.listingslice.filter.models.FilterGridItemModel
import com.raldeno.listingslice.filter.models.FilterItemFoldToggleModel
import com.raldeno.listingslice.filter.models.FilterItemGridsModel
import com.raldeno.listingslice.filter.models.FilterItemSizeHeaderModel
import com.raldeno.listingslice.filter.models.FilterItemUIModel

internal class FilterSizeModule(
    delegate: FilterItemModuleDelegate,
    private val sizeValues: List<SearchResult.Facet.Value>
) : FilterItemModule(delegate) {

    private val headerModel = FilterItemSizeHeaderModel(
        R.string.listing_sizesFilterName,
        R.string.listing_filter_size_sizechart
    ) {}

    /**
     * While true, the grid holds only the first MAXIMUM_NUMBER_SIZE values and the toggle shows
     * listing_filter_open; while false, the grid shows every value.
     */
    var expanded: Boolean = true
    // Created after expanded is initialized, so this first build already keeps to the cap.
    private var gridsModel: FilterItemGridsModel = createGridsModel()

    /**
     * When the sizes fit within the cap, the toggle is null and filterNotNull drops it, so only
     * the header and grid remain.
     */
    override fun buildItems(): List<FilterItemUIModel> {
        return listOf(
            headerModel,
            gridsModel,
            createFoldToggleModel()
        ).filterNotNull()
    }

    override fun refresh() {
        super.refresh()
        // The grid is rebuilt rather than reused so that the current cap and each cell's state are
        // read again.
        gridsModel = createGridsModel()
    }

    private fun createGridsModel() =
        FilterItemGridsModel(
            id = null,
            facetType = SearchResult.Facet.Type.SIZES,
            items = sizeValues.asSequence().map {
                // A null description becomes an empty label rather than failing.
                FilterGridItemModel(
                    it.value,
                    SearchResult.Facet.Type.SIZES,
                    it.description ?: "",
                    delegate.stateForValue(
                        it.value,
                        SearchResult.Facet.Type.SIZES
                    )
                )
            }.take(if (expanded) MAXIMUM_NUMBER_SIZE else Int.MAX_VALUE).toList(),
            spanCount = 3,
            itemClickListener = { _, index, view ->
                if (view.isSelected) {
                    // index points straight into sizeValues, which works because take keeps a
                    // prefix in the same order, so grid position i is always sizeValues[i].
                    unSelect(sizeValues[index].value, SearchResult.Facet.Type.SIZES)
                } else {
                    select(sizeValues[index].value, SearchResult.Facet.Type.SIZES)
                }
            }
        )

    private fun createFoldToggleModel(): FilterItemFoldToggleModel? {
        // With one value more than the cap, the toggle appears; with exactly the cap, it does not,
        // since nothing would be hidden.
        if (sizeValues.count() > MAXIMUM_NUMBER_SIZE) {
            return FilterItemFoldToggleModel(
                facetType = SearchResult.Facet.Type.SIZES,
                titleId = if (expanded) R.string.listing_filter_open else R.string.listing_filter_collapse,
                isSelected = !expanded,
                clickListener = {
                    expanded = !expanded
                    delegate.refreshList()
                }
            )
        }

        return null
    }
}

