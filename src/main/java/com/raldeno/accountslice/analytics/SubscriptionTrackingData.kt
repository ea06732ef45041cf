/*
 * Holds tracking state for the subscription page and builds its page view once, on first access,
 * from the inherited uniqueViewId.
 */
package com.raldeno.accountslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView

class SubscriptionTrackingData : DataTrackable() {
    private val pageViewLazy = lazy {
        PageView(
                "Subscription Page",
                "Main",
                uniqueViewId
        )
    }
    internal val pageView by pageViewLazy
}
