/*
 * Holds the page-view payload for the discovery detail screen, tied to the tracker's unique view
 * id, plus the two sub-type labels for video and general detail pages.
 */
package com.raldeno.discoveryslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView
import com.squareup.moshi.JsonClass

internal class DetailTrackingData : DataTrackable() {

    @JsonClass(generateAdapter = true)
    internal data class DetailPageView(
        override var viewType: String = "Other Inspiration",
        override var viewSubType: String? = null,
        override val uniqueViewId: String,
        var pageId: String? = null,
        var pageName: String? = null,
        var hasError: Boolean? = null,
        var errorMessage: String? = null,
        var categoryName: String? = null,
        var tagList: String? = null,
        var referrerUnionId: String? = null,
    ) : PageView(viewType, viewSubType, uniqueViewId)

    /**
     * Built on first access and then reused, so fields set by different callers accumulate on one
     * object that shares this tracker's uniqueViewId.
     */
    val pageView: DetailPageView by lazy {
        DetailPageView(uniqueViewId = this.uniqueViewId)
    }

    companion object {
        internal const val VIDEO_VIEW_SUB_TYPE = "Discovery Detail Video"
        internal const val ARTICLE_VIEW_SUB_TYPE = "Discovery Detail General"
    }
}
