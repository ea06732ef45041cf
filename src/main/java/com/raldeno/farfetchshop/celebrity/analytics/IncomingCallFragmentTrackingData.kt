/*
 * Holds the PageView that IncomingCallFragmentAspect fills in and sends, typed as Other with
 * subtype Incoming Calls.
 */
package com.raldeno.farfetchshop.celebrity.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView

class IncomingCallFragmentTrackingData : DataTrackable() {
        /**
         * Lazy, so uniqueViewId is read on first access and the same PageView is then kept and
         * mutated.
         */
        internal val pageView by lazy {
                PageView(
                        viewType = "Other",
                        viewSubType = "Incoming Calls",
                        uniqueViewId = uniqueViewId
                )
        }
}
