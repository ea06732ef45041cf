/*
 * Holds the dynamic landing page's page-view data: a lazily built DynamicLandingPage with the
 * tracker's uniqueViewId, fixed view type and sub type, and a mutable url.
 */
package com.raldeno.campaign.dynamiclandingpage.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView
import com.squareup.moshi.JsonClass

internal class DynamicLandingTrackingData : DataTrackable() {

    /**
     * Built on first access and then reused for the life of this tracking data object.
     */
    val dlpPageView by lazy { DynamicLandingPage(uniqueViewId) }

    @JsonClass(generateAdapter = true)
    data class DynamicLandingPage(
        override val uniqueViewId: String,
        var url: String? = null
    ) : PageView(
        VIEW_TYPE, VIEW_SUB_TYPE, uniqueViewId
    ) {
        /**
         * Prints only the view id and url, not the inherited PageView fields.
         */
        override fun toString(): String {
            return "DynamicLandingPage(uniqueViewId=$uniqueViewId, url=${url})"
        }
    }

    companion object {
        private const val VIEW_TYPE = "Other Inspiration"
        private const val VIEW_SUB_TYPE = "External Landing"
    }
}
