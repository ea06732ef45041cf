/*
 * Holds the social commerce promocode page-view record, created lazily on first read and tied to
 * this instance's uniqueViewId.
 */
package com.raldeno.accountslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView

internal class SocialCommerceCouponData : DataTrackable() {
    val pageView by lazy {
        PageView(viewType = AccountFragmentAspect.ModuleType.SOCIAL_COMMERCE.label, viewSubType = "SC Promocode", uniqueViewId = uniqueViewId)
    }
}
