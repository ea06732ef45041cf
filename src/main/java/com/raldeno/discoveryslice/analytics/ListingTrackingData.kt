/*
 * Holds analytics data for a discovery listing screen: a lazily built page-view record that Moshi
 * can serialise, plus two sub-type labels for category and tag listings.
 */
package com.raldeno.discoveryslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView
import com.squareup.moshi.JsonClass

internal class ListingTrackingData : DataTrackable() {

    /**
     * Built on first access and then reused, so it captures the uniqueViewId this object holds at
     * that first access.
     */
    val pageView: ListingPageView by lazy {
        ListingPageView(uniqueViewId = uniqueViewId)
    }

    @JsonClass(generateAdapter = true)
    data class ListingPageView(
        override var viewType: String = "Other Inspiration",
        override var viewSubType: String? = null,
        override val uniqueViewId: String,

        var pageId: String? = null,
        var pageName: String? = null,
        var categoryName: String? = null,
        var tagList: String? = null,

        ) : PageView(viewType, viewSubType, uniqueViewId)

    companion object {
        const val CATEGORY_VIEW_SUB_TYPE = "Discovery Listing Category"
        const val TAG_VIEW_SUB_TYPE = "Discovery Listing Tag"
    }
}
