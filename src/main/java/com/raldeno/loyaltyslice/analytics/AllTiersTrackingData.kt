/*
 * Holds tracking data for the all tiers screen: a PageView built on first access from a fixed view
 * type, sub type and the inherited uniqueViewId.
 */
package com.raldeno.loyaltyslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView

internal class AllTiersTrackingData : DataTrackable() {
    /**
     * Being lazy, one PageView exists per data object, so changes made to it persist until the
     * object is replaced.
     */
    val pageView by lazy {
        PageView(
            viewType = VIEW_TYPE,
            viewSubType = VIEW_SUB_TYPE,
            uniqueViewId = uniqueViewId
        )
    }

    companion object {
        private const val VIEW_TYPE = "FF Access"
        private const val VIEW_SUB_TYPE = "Compare Rewards"
    }
}
