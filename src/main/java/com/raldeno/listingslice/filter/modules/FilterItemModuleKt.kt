package com.raldeno.listingslice.filter.modules

import com.raldeno.appservice.search.SearchResult.Facet
import com.raldeno.listingslice.filter.extensions.withSelected
import com.raldeno.listingslice.filter.extensions.withUnselected
import com.raldeno.listingslice.filter.models.FilterGridItemModel
import com.raldeno.listingslice.filter.models.FilterItemGridsModel
import com.raldeno.listingslice.filter.models.FilterNodeTree

internal fun FilterItemModuleDelegate.stateForNode(
    nodeTree: FilterNodeTree,
    facetType: Facet.Type,
): FilterGridItemModel.State {
    // The node's state is computed from all of its leaf values plus its own value and depth, so
    // getFilterState sees the whole subtree.
    val selectedValues = nodeTree.leafValues
    val nodeValue = nodeTree.value

    return this.getFilterState(
        selectedValues = selectedValues,
        nodeValue = nodeValue,
        reducedFilteredSelection = null,
        deep = nodeTree.deep,
        facetType = facetType
    )
}

internal fun FilterItemModuleDelegate.stateForValue(
    facetValue: String,
    facetType: Facet.Type,
): FilterGridItemModel.State {
    // A single value stands for both the selection set and the node value, and no depth is given.
    return getFilterState(setOf(facetValue), facetValue, null, null, facetType)
}

internal fun FilterItemGridsModel.updatedItemsState(
    delegate: FilterItemModuleDelegate,
    facetType: Facet.Type,
): FilterItemGridsModel {
    // Rebuilds every item, in the same order, with a state recomputed from the delegate.
    return withItems(items.map {
        val state = delegate.stateForValue(it.value, facetType)
        it.withState(state)
    })
}

fun FilterItemModule.select(value: String, facetType: Facet.Type) {
    delegate.updateSearchFilter {
        withSelected(
            oldFilter = it,
            appliedValues = setOf(value),
            facetType = facetType
        )
    }
}

/**
 * Selecting a node applies all of its leaf values at once, not the node's own value.
 */
fun FilterItemModule.select(nodeTree: FilterNodeTree, facetType: Facet.Type) {
    delegate.updateSearchFilter {
        withSelected(
            oldFilter = it,
            appliedValues = nodeTree.leafValues,
            facetType = facetType
        )
    }
}

fun FilterItemModule.unSelect(value: String, facetType: Facet.Type) {
    delegate.updateSearchFilter {
        withUnselected(
            oldFilter = it,
            appliedValues = setOf(value),
            facetType = facetType
        )
    }
}

/**
 * Unselecting a node removes all of its leaf values together, mirroring select.
 */
fun FilterItemModule.unSelect(nodeTree: FilterNodeTree, facetType: Facet.Type) {
    delegate.updateSearchFilter {
        withUnselected(
            oldFilter = it,
            appliedValues = nodeTree.leafValues,
            facetType = facetType
        )
    }
}
