/*
 * Connects filter grid items and tree nodes to the delegate. The state helpers ask getFilterState
 * for an item's state, and the select and unSelect helpers change the search filter through
 * delegate.updateSearchFilter. A tree node is handled through its leafValues set, while a single
 * value is wrapped in a one-element set. Selecting or unselecting a node therefore adds or removes
 * all of its leaf values in one filter update.
 */
package com.raldeno.listingslice.filter.modules

import com.raldeno.appservice.search.SearchResult.Facet
import com.raldeno.listingslice.filter.extensions.withSelected
import com.raldeno.listingslice.filter.extensions.withUnselected
import com.raldeno.listingslice.filter.models.FilterGridItemModel
import com.raldeno.listingslice.filter.models.FilterItemGridsModel
import com.raldeno.listingslice.filter.models.FilterNodeTree

/**
 * The node's leafValues serve as the search values, and its own value and deep serve as the facet
 * value and depth; no upper bound is passed.
 */
internal fun FilterItemModuleDelegate.stateForNode(
    nodeTree: FilterNodeTree,
    facetType: Facet.Type,
): FilterGridItemModel.State {
    val selectedValues = nodeTree.leafValues
    val nodeValue = nodeTree.value

    return this.getFilterState(
        searchValues = selectedValues,
        facetValue = nodeValue,
        valueUpperBound = null,
        deep = nodeTree.deep,
        facetType = facetType
    )
}

internal fun FilterItemModuleDelegate.stateForValue(
    facetValue: String,
    facetType: Facet.Type,
): FilterGridItemModel.State {
    return getFilterState(setOf(facetValue), facetValue, null, null, facetType)
}

/**
 * Returns a new model through withItems in which each item carries the state computed from its own
 * value; map keeps the item order.
 */
internal fun FilterItemGridsModel.updatedItemsState(
    delegate: FilterItemModuleDelegate,
    facetType: Facet.Type,
): FilterItemGridsModel {
    return withItems(items.map {
        val state = delegate.stateForValue(it.value, facetType)
        it.withState(state)
    })
}

internal fun FilterItemModule.select(value: String, facetType: Facet.Type) {
    delegate.updateSearchFilter {
        it.withSelected(
            values = setOf(value),
            facetType = facetType
        )
    }
}

internal fun FilterItemModule.select(nodeTree: FilterNodeTree, facetType: Facet.Type) {
    delegate.updateSearchFilter {
        it.withSelected(
            values = nodeTree.leafValues,
            facetType = facetType
        )
    }
}

internal fun FilterItemModule.unSelect(value: String, facetType: Facet.Type) {
    delegate.updateSearchFilter {
        it.withUnselected(
            values = setOf(value),
            facetType = facetType
        )
    }
}

internal fun FilterItemModule.unSelect(nodeTree: FilterNodeTree, facetType: Facet.Type) {
    delegate.updateSearchFilter {
        it.withUnselected(
            values = nodeTree.leafValues,
            facetType = facetType
        )
    }
}
