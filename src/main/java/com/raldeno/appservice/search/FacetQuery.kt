package com.raldeno.appservice.search

/**
 * Facet values to be requested in a search product query.
 */
data class FacetQuery(val facetTypes: Set<SearchResult.Facet.Type>) {

    /**
     * Duplicate types collapse, and toSet keeps first-seen order for toString.
     */
    constructor(vararg facetTypes: SearchResult.Facet.Type) : this(facetTypes.toSet())

    override fun toString(): String = facetTypes.joinToString(",") { it.toString() }

    companion object {
        /**
         * Only the ID facet type.
         */
        val NONE = FacetQuery(SearchResult.Facet.Type.ID)
    }
}
