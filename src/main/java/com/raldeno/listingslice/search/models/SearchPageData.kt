/*
 * Search page state whose defaults are index zero, no hint, text or suggestions, and history
 * collapsed.
 */
package com.raldeno.listingslice.search.models

data class SearchPageData(
    val recommendationIndex: Int = 0,
    val hint: String? = null,
    val curText: String? = null,
    val suggestions: List<SearchSuggestionItemModel>? = null,
    val isHistorySearchExpanded: Boolean = false
)
