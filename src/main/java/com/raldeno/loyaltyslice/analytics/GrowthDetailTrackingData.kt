/*
 * Holds growth detail tracking state, built lazily once per instance from fixed view type and
 * sub-type constants and the inherited uniqueViewId.
 */
package com.raldeno.loyaltyslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView

/**
 * GrowthDetailTrackingData class store tracking data only for
 * [com.raldeno.loyaltyslice.fragments.loyaltycenter.GrowthDetailFragment]
 */
internal class GrowthDetailTrackingData : DataTrackable() {
    val pageView: PageView by lazy {
        PageView(VIEW_TYPE, VIEW_SUB_TYPE, uniqueViewId)
    }

    companion object {
        private const val VIEW_TYPE = "FF Access"
        private const val VIEW_SUB_TYPE = "Growth Detail"
    }
}
