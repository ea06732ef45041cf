/*
 * Holds the loyalty dashboard page view, built from fixed view type and sub type names.
 */
package com.raldeno.loyaltyslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView

internal class LoyaltyCenterTrackingData : DataTrackable() {
    companion object {
        private const val VIEW_TYPE = "FF Access"
        private const val VIEW_SUB_TYPE = "Dashboard"
    }

    /**
     * Built once on first read, so it keeps the uniqueViewId value from that moment.
     */
    val loyaltyCenterPageView by lazy {
        PageView(VIEW_TYPE, VIEW_SUB_TYPE, uniqueViewId)
    }
}
