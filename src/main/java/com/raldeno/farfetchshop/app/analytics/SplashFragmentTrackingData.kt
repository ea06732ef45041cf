/*
 * Holds splash screen tracking state; the page view is built lazily on first access from
 * uniqueViewId.
 */
package com.raldeno.farfetchshop.app.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView

class SplashFragmentTrackingData: DataTrackable() {
    internal val pageView: PageView by lazy {
        PageView("Splash Screen", "Splash Screen", uniqueViewId)
    }
}
