/*
 * Turns the category facets into a foldable module with one sub-module per category group. The
 * facets are built into a CategoryTree and converted recursively into FilterNodeTree builders.
 * findPrimaryNode then skips a single-child chain at the top, so the module starts where the tree
 * first branches. A module is returned only when it offers at least two choices.
 */
package com.raldeno.listingslice.filter.viewmodels

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.R
import com.raldeno.listingslice.filter.models.FilterNodeTree
import com.raldeno.listingslice.filter.models.FilterOption
import com.raldeno.listingslice.filter.models.MultiFoldableModuleUiState
import com.raldeno.listingslice.filter.models.SubModule
import com.raldeno.pandakit.category.CategoryTree
import com.raldeno.pandakit.category.buildFromFacets

fun List<SearchResult.Facet>.getCategoryModule(): MultiFoldableModuleUiState? {
    val nodesTree = CategoryTree<SearchResult.Facet.Value>().buildFromFacets(this)
    val treeNodes = nodesTree.getChildren().orEmpty().map { it.toFilterNode().build() }
    // If the top level has several nodes, this gives null and all top nodes are kept. A branching
    // node whose children are all leaves becomes one sub-module. Otherwise each of its children
    // becomes a sub-module.
    val filteredNodes = findPrimaryNode(root = null, children = treeNodes)?.let {
        if (it.children.all { n -> n.children.isEmpty() }) listOf(it)
        else it.children
    } ?: treeNodes
    // A leaf counts as one choice and any other node counts as its child count. For example, a
    // single node with one leaf child sums to 1, which gives null.
    return if (filteredNodes.sumOf { if (it.children.isEmpty()) 1 else it.children.size } <= 1)
        null else
        MultiFoldableModuleUiState(
            subModules = filteredNodes.map {
                if (it.children.isEmpty()) {
                    SubModule(
                        title = it.name,
                        options = setOf(FilterOption(name = it.name, value = it.value))
                    )
                } else {
                    SubModule(
                        title = it.name,
                        options = buildSet {
                            // The select-all option is added only for groups with two or more
                            // children. Its label is the localized prefix plus the group name.
                            if (it.children.size > 1) {
                                add(
                                    FilterOption(
                                        name = localizedString(R.string.listing_all) + it.name,
                                        value = it.value,
                                        type = FilterOption.Type.SELECT_ALL
                                    )
                                )
                            }
                            addAll(it.children.map { FilterOption(name = it.name, value = it.value) })
                        }
                    )
                }
            }.toSet()
        )
}

// Follows single-child chains down to the first node with several children; null if the chain ends in a leaf.
private tailrec fun findPrimaryNode(root: FilterNodeTree?, children: List<FilterNodeTree>): FilterNodeTree? {
    return when (children.size) {
        0 -> null
        1 -> children.first().let { findPrimaryNode(root = it, children = it.children) }
        else -> root
    }
}

/**
 * Builds the whole subtree before build() is called in getCategoryModule. Recursion depth follows
 * tree depth.
 */
private fun CategoryTree.Node<SearchResult.Facet.Value>.toFilterNode(): FilterNodeTree.Builder {
    val builder = FilterNodeTree.Builder(
        facetValue = value,
        deep = depth,
    )
    children?.forEach {
        builder.children.add(it.toFilterNode())
    }
    return builder
}
