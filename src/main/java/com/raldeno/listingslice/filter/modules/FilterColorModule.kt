/*
 * Builds the colour section of the filter list: a header, a three-column grid of colour options
 * and, when there are more than MAXIMUM_NUMBER_SIZE colour values, a fold toggle. The grid model
 * is built at construction and rebuilt on each refresh, reading each value's state from the
 * delegate, while the header is created once on first use. Tapping a cell selects or unselects
 * that colour. Tapping the toggle flips expanded and asks the delegate to refresh the list.
 */
package com.raldeno.listingslice.filter.modules

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.search.SearchResult.Facet
import com.raldeno.listingslice.R
import com.raldeno.listingslice.filter.models.FilterGridItemModel
import com.raldeno.listingslice.filter.models.FilterItemFoldToggleModel
import com.raldeno.listingslice.filter.models.FilterItemGridsModel
import com.raldeno.listingslice.filter.models.FilterItemHeaderModel
import com.raldeno.listingslice.filter.models.FilterItemUIModel

internal class FilterColorModule(
    delegate: FilterItemModuleDelegate,
    private val colorValues: List<Facet.Value>
) : FilterItemModule(delegate) {
    private val headerModelLazy = lazy {
        FilterItemHeaderModel(
            facetType = Facet.Type.COLORS,
            title = localizedString(
                R.string.listing_coloursFilterName
            )
        )
    }

    private val headerModel by headerModelLazy

    // While true, the grid shows at most MAXIMUM_NUMBER_SIZE colours
    private var expanded: Boolean = true

    /**
     * Only rebuilt in refresh, so a flip of expanded or a new selection state shows in the grid
     * only after refresh runs.
     */
    private var gridsModel = createGridsModel()

    /**
     * listOfNotNull drops the toggle when createToggleModel returns null.
     */
    override fun buildItems(): List<FilterItemUIModel> =
        listOfNotNull(headerModel, gridsModel, createToggleModel())

    override fun refresh() {
        super.refresh()

        gridsModel = createGridsModel()
    }

    private fun createGridsModel(): FilterItemGridsModel {
        val colorGridItemModels =
            colorValues
                .asSequence()
                .mapNotNull {
                    val facetValue = it.value
                    // Values whose key has no entry in the colour map are dropped here, before the
                    // limit below is applied.
                    val colourItem = it.getColorItem()
                        ?: return@mapNotNull null
                    val type = Facet.Type.COLORS

                    FilterGridItemModel(
                        value = facetValue,
                        facetType = type,
                        title = colourItem.text,
                        state = delegate.stateForValue(facetValue, type)
                    )
                }
                .take(if (expanded) MAXIMUM_NUMBER_SIZE else Int.MAX_VALUE)
                .toList()

        return FilterItemGridsModel(
            id = null,
            facetType = Facet.Type.COLORS,
            items = colorGridItemModels,
            spanCount = 3,
            itemClickListener = { _: RecyclerView, position: Int, view: View ->
                if (view.isSelected) {
                    unSelect(colorGridItemModels[position].value, Facet.Type.COLORS)
                } else {
                    select(colorGridItemModels[position].value, Facet.Type.COLORS)
                }
            },
        )
    }

    private fun createToggleModel(): FilterItemFoldToggleModel? {
        // Compares the raw value count against the limit, including values that have no colour
        // entry.
        return if (colorValues.size > MAXIMUM_NUMBER_SIZE) {
            FilterItemFoldToggleModel(
                facetType = Facet.Type.COLORS,
                titleId = if (expanded) R.string.listing_filter_open else R.string.listing_filter_collapse,
                clickListener = {
                    expanded = !expanded
                    delegate.refreshList()
                },
                isSelected = !expanded
            )
        } else null
    }
}
