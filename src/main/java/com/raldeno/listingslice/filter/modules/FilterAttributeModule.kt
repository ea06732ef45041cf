/*
 * Shows one attribute facet as a three-column grid of values under a foldable header. Each grid
 * cell carries the key "dynamic:value", and tapping a cell selects or unselects that key through
 * the base module. Clicking the header replaces the header model with its toggled copy and asks
 * the delegate to rebuild the list. refresh rebuilds the grid so every cell's state is read again
 * from the delegate.
 */
package com.raldeno.listingslice.filter.modules

import android.view.View
import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.filter.models.FilterGridItemModel
import com.raldeno.listingslice.filter.models.FilterItemFoldableHeaderModel
import com.raldeno.listingslice.filter.models.FilterItemGridsModel
import com.raldeno.listingslice.filter.models.FilterItemUIModel

private const val MAX_PRESENTABLE_DEPTH_FOR_ATTRIBUTE = 3

internal class FilterAttributeModule(
    delegate: FilterItemModuleDelegate,
    val dynamic: Int,
    val title: String,
    private val attributeValues: List<SearchResult.Facet.Value>
) : FilterItemModule(delegate),
    View.OnClickListener {

    override val position: Int
        get() = 1

    private var header: FilterItemFoldableHeaderModel = FilterItemFoldableHeaderModel(
        facetType = SearchResult.Facet.Type.ATTRIBUTES,
        dynamic = dynamic,
        title = title,
        isSelected = true,
        clickListener = this
    )

    private var grids: FilterItemGridsModel = createGridsModel()

    /**
     * The grid is emitted only while the header reports itself foldable; otherwise the section
     * shows just the header.
     */
    override fun buildItems(): List<FilterItemUIModel> =
        if (header.isFoldable) listOf(header, grids) else listOf(header)

    override fun refresh() {
        super.refresh()
        // The grid is rebuilt after the base refresh, so each cell takes its state from the
        // delegate as it stands at that point.
        grids = createGridsModel()
    }

    private fun createGridsModel(): FilterItemGridsModel {
        val gridItems = attributeValues.map {
            // With dynamic 12 and value "red" the key is "12:red"; the click handler below builds
            // the same string, so select and unselect match the key that the cell's state was read
            // with.
            val ref = dynamic.toString() + ":" + it.value
            FilterGridItemModel(
                value = ref,
                facetType = SearchResult.Facet.Type.ATTRIBUTES,
                title = it.description.orEmpty(),
                state = delegate.stateForValue(ref, SearchResult.Facet.Type.ATTRIBUTES)
            )
        }

        return FilterItemGridsModel(
            id = dynamic.toString(),
            facetType = SearchResult.Facet.Type.ATTRIBUTES,
            items = gridItems,
            spanCount = 3
        ) { _, index, view ->
            val ref = dynamic.toString() + ":" + attributeValues[index].value
            // The tapped view's selected flag tells which way to toggle: a selected cell is
            // unselected, any other cell is selected.
            if (view.isSelected) {
                unSelect(ref, facetType = SearchResult.Facet.Type.ATTRIBUTES)
            } else {
                select(ref, facetType = SearchResult.Facet.Type.ATTRIBUTES)
            }
        }
    }

    override fun onClick(v: View?) {
        // The header is an immutable model replaced by its toggled copy; refreshList lets the
        // delegate call buildItems again and pick up the change.
        header = header.toggleSelected()
        delegate.refreshList()
    }
}
