/*
 * Holds the per-page state that the aspect's advice shares: a video-accessed flag, two
 * card-to-index maps filled as the pager binds, and a page view whose exit interaction the advice
 * overwrites.
 */
package com.raldeno.loyaltyslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.loyaltyslice.models.NonAccessCardItem
import com.raldeno.omnitracking.model.PageView

/**
 * Used by [NonAccessFragmentAspect] to hold tracking state.
 */
internal class NonAccessTrackingData : DataTrackable() {
    var videoAccessed = false

    /**
     * Each card appears once, with its latest index.
     */
    val focusedCardIndices: LinkedHashMap<NonAccessCardItem, Int> = LinkedHashMap()
    val neighbourCardIndices: LinkedHashMap<NonAccessCardItem, Int> = LinkedHashMap()

    /**
     * Built lazily, so uniqueViewId is read on first access.
     */
    val pageView: PageView by lazy {
        PageView(
            viewType = VIEW_TYPE,
            viewSubType = VIEW_SUB_TYPE,
            uniqueViewId = uniqueViewId
        )
    }

    companion object {
        private const val VIEW_TYPE = "FF Access"
        private const val VIEW_SUB_TYPE = "Landing Page"
    }
}
