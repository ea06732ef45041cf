/*
 * Option-change callback for previews that accepts any facet type, including null, and any option
 * set, and does nothing.
 */
package com.raldeno.listingslice.filter.views

import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.filter.models.FilterOption

internal val FilterContentPreviewFacetSelected: (SearchResult.Facet.Type?, Set<FilterOption>) -> Unit = { _, _ ->
    // No-op for preview
}
