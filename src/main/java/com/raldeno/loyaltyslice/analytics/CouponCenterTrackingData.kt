/*
 * Holds coupon center tracking state. The page view is built lazily from a fixed view type and
 * sub-type plus the inherited uniqueViewId.
 */
package com.raldeno.loyaltyslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView

/**
 * CouponCenterTrackingData class store tracking data only for
 * [com.raldeno.loyaltyslice.fragments.couponcenter.CouponCenterFragment]
 */
@Suppress("UndocumentedPublicClass")
internal class CouponCenterTrackingData : DataTrackable() {
    /**
     * Built once per instance, on first access. Later writes to exitInteraction persist until the
     * aspect replaces the whole object.
     */
    val pageView: PageView by lazy {
        PageView(VIEW_TYPE, VIEW_SUB_TYPE, uniqueViewId)
    }

    companion object {
        private const val VIEW_TYPE = "Other Account"
        private const val VIEW_SUB_TYPE = "Coupon Center"
    }
}
