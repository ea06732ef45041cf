/*
 * Holds tracking state for the language selection screen and creates its page view once, on first
 * access, from the inherited uniqueViewId.
 */
package com.raldeno.accountslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView

class SwitchLanguageTrackingData : DataTrackable() {
    private val pageViewLazy = lazy {
        PageView(
                "Account",
                "Account Select Language",
                uniqueViewId
        )
    }
    internal val pageView by pageViewLazy
}
