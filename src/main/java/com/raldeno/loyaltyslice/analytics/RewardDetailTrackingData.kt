/*
 * Holds the tracking state for one reward detail session. Its main part is a page view that is
 * built lazily on first read with a fixed view type and sub-type plus the current uniqueViewId,
 * and is then mutated in place by the aspect.
 */
package com.raldeno.loyaltyslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView
import com.squareup.moshi.JsonClass

internal class RewardDetailTrackingData : DataTrackable() {

    companion object {
        private const val VIEW_TYPE = "FF Access"
        private const val VIEW_SUB_TYPE = "Rewards Generic"
    }

    /**
     * Because this is lazy, uniqueViewId is read when pageView is first accessed, not when this
     * object is created.
     */
    private val pageViewLazy = lazy {
        RewardDetailPageView(
            viewType = VIEW_TYPE,
            viewSubType = VIEW_SUB_TYPE,
            uniqueViewId = uniqueViewId
        )
    }

    val pageView: RewardDetailPageView by pageViewLazy

    @JsonClass(generateAdapter = true)
    data class RewardDetailPageView(
        override var viewType: String,
        override var viewSubType: String?,
        override val uniqueViewId: String,
        override var exitInteraction: String? = null,
        var pageName: String? = null
    ) : PageView(viewType, viewSubType, uniqueViewId, exitInteraction)
}
