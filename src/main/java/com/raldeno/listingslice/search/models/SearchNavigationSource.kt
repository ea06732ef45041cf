/*
 * Enumerates six fixed sources a search navigation can be attributed to.
 */
package com.raldeno.listingslice.search.models

enum class SearchNavigationSource {
    KEYWORD,
    RECENTLY_SEARCH,
    RECOMMENDATION,
    BANNER,
    SUGGESTION,
    CONTEXTUAL_SUGGESTION
}
