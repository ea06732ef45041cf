/*
 * Chooses which category nodes to offer as filter entries. buildNodeTree walks down chains of
 * single children to the first node with several children. If such a node exists, its children are
 * offered when any of them has children of its own, and otherwise the node itself is offered. When
 * the top level already has several trees, those trees are offered as they are. The module is
 * returned only when it reports more than one item.
 */
package com.raldeno.listingslice.filter.modules

import com.raldeno.listingslice.filter.models.FilterNodeTree

internal object FilterCategoryFactory {
    fun createCategoryModule(delegate: FilterItemModuleDelegate): FilterCategoryModule? {
        val nodeTrees = delegate.getNodeTrees()
        // With trees [A], A → [B], B → [C, D], this returns B; several top-level trees return null
        // because the parent is still null.
        val root = buildNodeTree(null, nodeTrees)
        val categories = when {
            root != null -> {
                // If there are second level categories, show them only
                val hasSecondLevel = root.children.any { it.children.isNotEmpty() }
                if (hasSecondLevel) {
                    root.children
                } else {
                    listOf(root)
                }
            }
            else -> {
                nodeTrees
            }
        }

        val categoryModule = FilterCategoryModule(delegate, categories)

        return when {
            // A module with one item or none offers no choice, so null is returned instead.
            categoryModule.getItemCount() > 1 -> categoryModule
            else -> null
        }
    }

    // Follows single-child levels and returns the first node with several children, or null.
    fun buildNodeTree(
        parent: FilterNodeTree?,
        children: List<FilterNodeTree>
    ): FilterNodeTree? = when {
        // Several children stop the descent at the parent; a level with no children yields null
        // through firstOrNull.
        children.size > 1 -> parent
        else -> children.firstOrNull()?.let {
            buildNodeTree(
                parent = it,
                children = it.children
            )
        }
    }
}
