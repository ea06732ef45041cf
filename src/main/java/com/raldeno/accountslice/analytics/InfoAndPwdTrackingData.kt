/*
 * Holds the info and password page view, built lazily once per data object with the Account type,
 * Account Detail subtype and this object's uniqueViewId.
 */
package com.raldeno.accountslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView

class InfoAndPwdTrackingData : DataTrackable() {

    internal val infoAndPwdPageView: PageView by lazy {
        PageView(
            viewType = VIEW_TYPE,
            viewSubType = VIEW_SUB_TYPE,
            uniqueViewId = uniqueViewId,
        )
    }

    companion object {
        private const val VIEW_TYPE = "Account"
        private const val VIEW_SUB_TYPE = "Account Detail"
    }
}
