/*
 * Holds the page view data for the visual search result screen, which ResultAspect fills and
 * serializes. Each holder lazily creates a single ResultPV that reuses the holder's uniqueViewId.
 */
package com.raldeno.listingslice.visualsearch.result

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView
import com.squareup.moshi.JsonClass

internal class ResultTrackableData : DataTrackable() {
    val pageView by lazy { ResultPV(uniqueViewId = uniqueViewId) }

    @JsonClass(generateAdapter = true)
    data class ResultPV(
        override var viewType: String = "Search Listing",
        override var viewSubType: String? = "Visual Search Results",

        var hasError: Boolean? = null,
        var errorMessage: String? = null,
        var pageName: String? = null,

        override val uniqueViewId: String,
    ) : PageView(viewType, viewSubType, uniqueViewId)
}
