/*
 * Builds an immutable tree of facet values from mutable builders, converting each builder's
 * children recursively, and exposes the leaf values below any node.
 */
package com.raldeno.listingslice.filter.models

import com.raldeno.appservice.search.SearchResult.Facet

class FilterNodeTree(
    val value: String,
    val name: String,
    val deep: Int?,
    val children: List<FilterNodeTree>
) {
    /**
     * A leaf stands in for itself, so this list is never empty.
     */
    val childrenOrSelf: List<FilterNodeTree> get() = if (children.isEmpty()) listOf(this) else children

    /**
     * For example, a parent with leaves a and b yields {a, b} and never its own value.
     */
    val leafValues: Set<String> get() = if (children.isEmpty()) setOf(value) else children.flatMap { it.leafValues }.toSet()

    /**
     * A facet value with no description gets an empty name.
     */
    constructor(builder: Builder) : this(
        builder.facetValue.value,
        builder.facetValue.description ?: "",
        builder.deep,
        builder.children.map { FilterNodeTree(it) }
    )

    class Builder(val facetValue: Facet.Value, val deep: Int?) {
        val children = mutableListOf<Builder>()

        fun build() = FilterNodeTree(this)
    }
}
