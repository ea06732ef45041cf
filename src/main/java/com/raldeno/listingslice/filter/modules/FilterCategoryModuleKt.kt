package com.raldeno.listingslice.filter.modules

import com.raldeno.listingslice.filter.models.FilterNodeTree

/**
 * A childless node becomes its own only root. Otherwise its children are the roots.
 */
private fun getRoots(roots: FilterNodeTree) = if (roots.rawChildren.all { isDeepest(roots) } || roots.rawChildren.isEmpty()) {
    listOf(roots)
} else {
    roots.rawChildren
}

private fun isDeepest(node: FilterNodeTree) = node.rawChildren.isEmpty()
