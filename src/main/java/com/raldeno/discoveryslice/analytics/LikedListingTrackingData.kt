/*
 * Supplies the Likelist page view, created lazily on first access with fixed view type and subtype
 * and the inherited uniqueViewId.
 */
package com.raldeno.discoveryslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView

internal class LikedListingTrackingData : DataTrackable() {
    val pageView: PageView by lazy {
        PageView(
            viewType = "Other Inspiration",
            viewSubType = "Likelist",
            uniqueViewId = uniqueViewId
        )
    }
}
