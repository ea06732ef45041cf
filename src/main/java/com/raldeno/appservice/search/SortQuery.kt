/*
 * Stores distinct sort types, and toString joins them with commas for the sort query.
 */
package com.raldeno.appservice.search

data class SortQuery(val sorts: Set<SearchFilter.SortType>) {
    constructor(vararg sortTypes: SearchFilter.SortType) : this(sorts = sortTypes.toSet())

    override fun toString(): String = sorts.joinToString(separator = ",")
}
