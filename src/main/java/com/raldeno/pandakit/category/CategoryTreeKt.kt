@file:JvmName("CategoryTreeKt")

package com.raldeno.pandakit.category

import com.raldeno.appservice.category.Category
import com.raldeno.appservice.search.Department
import com.raldeno.appservice.search.SearchResult
import com.raldeno.pandakit.category.CategoryTree.Node

/**
 * Build a [CategoryTree] from list of category for easier traverse and search.
 *
 * @param list the list to be build from.
 * @return CategoryTree<Category> the tree that is built with nodes of Category.
 */
fun CategoryTree<Category>.buildFromCategories(
    list: List<Category>
): CategoryTree<Category> {
    // Map of parentId to child nodes
    val map = mutableMapOf<String?, MutableSet<Node<Category>>>()

    // Nodes are grouped by parentId, and a null parentId is a valid key. Identical duplicate
    // categories collapse into one child.
    val allNodes = list.map { category ->
        Node(id = category.id, value = category).also {
            map.getOrPut(key = category.parentId) { mutableSetOf() }
                .add(it)
        }
    }

    val roots = mutableListOf<Node<Category>>()
    // Children are linked only after every node exists, so the input order does not matter.
    allNodes.forEach { node ->
        node.children = map[node.id]

        // Roots are the nodes whose parentId is "0" or missing
        if (node.value.parentId == "0" || node.value.parentId == null) {
            // A node whose parent id matches no category is neither a root nor reachable from one.
            roots.add(node)
        }
    }

    // This replaces any roots from an earlier build.
    nodes = roots

    return this
}

/**
 * Build a [CategoryTree] from facets of categories for easier traverse and search.
 *
 * @param list the list to be build from.
 * @return CategoryTree<SearchResult.Facet.Value> the tree that is built with nodes of Facet.Value.
 */
fun CategoryTree<SearchResult.Facet.Value>.buildFromFacets(
    list: List<SearchResult.Facet>
): CategoryTree<SearchResult.Facet.Value> {
    // Map of parentId to child nodes
    val map = mutableMapOf<String?, MutableSet<Node<SearchResult.Facet.Value>>>()

    // Nodes are keyed by the facet's deep value, and facets sharing a depth are merged.
    val allNodesDeepMap = mutableMapOf<Int?, MutableList<Node<SearchResult.Facet.Value>>>()

    list
        .filter { facet ->
            facet.type == SearchResult.Facet.Type.CATEGORIES
        }
        .forEach { facet ->
            facet.values.orEmpty().map { value ->
                Node(value.value, value, depth = facet.deep)
                    .also { node ->
                        map.getOrPut(value.parentId) { mutableSetOf() }.add(node)
                    }
            }.also { nodes ->
                allNodesDeepMap.getOrPut(facet.deep) { mutableListOf() }.addAll(nodes)
            }
        }

    // Nodes whose depth is null never get children, though they can still be children of others.
    allNodesDeepMap.keys.filterNotNull().sorted().forEach { depth ->
        val nodes = allNodesDeepMap[depth]

        if (depth == 1) {
            // If no facet has depth 1, the existing roots are left unchanged.
            this.nodes = nodes
        }

        nodes.orEmpty().forEach { node ->
            node.children = map[node.id]
        }
    }

    return this
}

/**
 * Find the department that a category id belongs to, using the category tree.
 *
 * @param categoryId the category id to find department of.
 * @return Department? the result department, null if no root contains the category.
 */
fun CategoryTree<Category>.categoryDepartment(categoryId: String): Department? {
    for (category in nodes.orEmpty()) {
        if (category.findNode(categoryId) != null) {
            // Roots are searched in order, and the first root containing the id wins. The
            // department comes from that root's id, not from the matched node.
            return Department.fromTopCategoryId(category.id)
        }
    }

    return null
}
