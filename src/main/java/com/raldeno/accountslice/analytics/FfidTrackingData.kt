/*
 * Supplies fixed FF Id page-view values; pageView is built once on first access, capturing
 * uniqueViewId at that moment.
 */
package com.raldeno.accountslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView

internal class FfidTrackingData : DataTrackable() {
    val pageView: PageView by lazy {
        PageView(
            viewType = "FF Id",
            viewSubType = "FF Id",
            uniqueViewId = uniqueViewId
        )
    }
}
