/*
 * Holds the tracking payloads for the search page. One is a page view that is built lazily and
 * fixed to the search navigation type and subtype. The other is a page action that carries an
 * optional search query. Both are Moshi data classes and pass their identifiers up to the
 * analytics base types.
 */
package com.raldeno.listingslice.search.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.listingslice.plp.analytics.ProductListingTrackingData
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.omnitracking.model.PageView
import com.squareup.moshi.JsonClass

internal class SearchTrackingData : DataTrackable() {

    companion object {
        private const val VIEW_TYPE = "Search Navigation"
        private const val VIEW_SUB_TYPE = "Search"
    }

    /**
     * Built on first access and then reused, so values set on its mutable fields stay on this
     * instance; uniqueViewId is read once, at that first access.
     */
    internal val _omniTracking by lazy {
        SearchPageView(
            viewType = VIEW_TYPE,
            viewSubType = VIEW_SUB_TYPE,
            uniqueViewId = uniqueViewId,
        )
    }

    @JsonClass(
        generateAdapter = true,
    )
    /**
     * Passes its overridden fields up to PageView; the extra search fields start as null so they
     * can be set after construction.
     */
    internal data class SearchPageView(
        override var viewType: String,
        override var viewSubType: String? = null,
        override val uniqueViewId: String,
        var viewGender: String? = null,
        var searchQuery: String? = null,
        var searchType: String? = null,
        var suggestionType: String? = null,
        var searchSuggestion: String? = null,
        var startedTyping: Boolean? = null,
        var searchResultsType: ProductListingTrackingData.SearchResultsType? = null,
    ) : PageView(
        viewType = viewType,
        viewSubType = viewSubType,
        uniqueViewId = uniqueViewId,
    )

    @JsonClass(generateAdapter = true)
    data class NoSearchResultPageAction(
        override val tid: Int,
        override val uniqueViewId: String,
        val searchQuery: String? = null,
    ) : PageAction(
        tid = tid,
        uniqueViewId = uniqueViewId,
    )
}
