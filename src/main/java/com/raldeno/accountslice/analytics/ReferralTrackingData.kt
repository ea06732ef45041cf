/*
 * Holds the page views for the two referral screens, which share one view type and differ only in
 * subtype; each is built on first access with this instance's uniqueViewId.
 */
package com.raldeno.accountslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView

class ReferralTrackingData : DataTrackable() {

    companion object {
        const val REFERRAL_VIEW_TYPE = "Others Account"
        const val DASHBOARD_VIEW_SUBTYPE = "Refer-a-Friend"
        const val REWARDS_VIEW_SUBTYPE = "Refer-a-Friend Rewards"
    }

    internal val dashboardOmni: PageView by lazy {
        PageView(REFERRAL_VIEW_TYPE, DASHBOARD_VIEW_SUBTYPE, this.uniqueViewId)
    }

    internal val rewardsOmni: PageView by lazy {
        PageView(REFERRAL_VIEW_TYPE, REWARDS_VIEW_SUBTYPE, this.uniqueViewId)
    }
}
