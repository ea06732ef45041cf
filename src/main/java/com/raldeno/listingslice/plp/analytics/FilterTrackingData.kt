/*
 * Holds the filter page's tracking state: a lazily built page view that gathers the applied
 * filters and the exit interaction before it is serialized.
 */
package com.raldeno.listingslice.plp.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView
import com.squareup.moshi.JsonClass

internal class FilterTrackingData : DataTrackable() {
    /**
     * Built on first access from the inherited uniqueViewId, so it stays the same object for the
     * lifetime of this instance.
     */
    val pageView: FilterPageView by lazy {
        FilterPageView(
            viewType = FILTER_VIEW_TYPE,
            viewSubType = FILTER_SUB_VIEW_TYPE,
            uniqueViewId = uniqueViewId
        )
    }

    @JsonClass(generateAdapter = true)
    data class FilterPageView(
        override var viewType: String,
        override var viewSubType: String? = null,
        override val uniqueViewId: String,
        var filterType: String? = null,
        var filtersApplied: String? = null
    ) : PageView(
        viewType,
        viewSubType,
        uniqueViewId
    ), FilterDataTrack {
        override fun trackFilter(filters: String?) {
            filtersApplied = filters
        }

        override fun trackCategory(category: String?) {
            filterType = category
        }
    }

    companion object {
        private const val FILTER_VIEW_TYPE = "Listing Navigation"
        private const val FILTER_SUB_VIEW_TYPE = "Listing Refine"
        /**
         * The key under which fold-toggle page actions carry their filter type.
         */
        const val KEY_FILTER_TYPE = "filterType"
    }
}
