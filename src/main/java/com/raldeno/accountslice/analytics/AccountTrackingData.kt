/*
 * Holds the account page's view record, built once on first use from two fixed labels and the
 * inherited uniqueViewId.
 */
package com.raldeno.accountslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView

class AccountTrackingData : DataTrackable() {
    internal val accountOmni: PageView by lazy {
        PageView(
            "Account",
            "Account",
            uniqueViewId
        )
    }
}
