/*
 * Supplies a lazily built Message Center page view that carries this tracking object's
 * uniqueViewId.
 */
package com.raldeno.accountslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView

class InAppMsgSubPageTrackingData : DataTrackable() {

    internal val subPageOmni: PageView by lazy {
        PageView(
            viewType = "Message Center",
            uniqueViewId = uniqueViewId,
        )
    }
}
