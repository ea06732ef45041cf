/*
 * Chooses the nodes that act as roots: the given node alone, or otherwise its direct children.
 */
package com.raldeno.listingslice.filter.modules

import com.raldeno.listingslice.filter.models.FilterNodeTree

private fun getRoots(roots: FilterNodeTree) = if (roots.children.all { isDeepest(roots) } || roots.children.isEmpty()) {
    listOf(roots)
} else {
    roots.children
}

private fun isDeepest(node: FilterNodeTree) = node.children.isEmpty()
