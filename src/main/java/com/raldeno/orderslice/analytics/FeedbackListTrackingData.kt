/*
 * Holds lazily built tracking payloads for the feedback list, each bound to the inherited
 * uniqueViewId: a page view and a fitting-feedback loaded action, both created on first access and
 * then reused.
 */
package com.raldeno.orderslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView
import com.squareup.moshi.JsonClass

internal class FeedbackListTrackingData : DataTrackable() {

    val feedbackDetailOmni by lazy {
        FeedbackDetailOmni(uniqueViewId = uniqueViewId)
    }


    /**
     * Defaults fix viewType and viewSubType for this page, and pageName stays null unless set.
     */
    @JsonClass(generateAdapter = true)
    data class FeedbackDetailOmni(
        override var viewType: String = "Orders Information",
        override var viewSubType: String? = "Feedback List",
        override val uniqueViewId: String,
        override var exitInteraction: String? = null,
        var pageName: String? = null
    ) : PageView(viewType, viewSubType, uniqueViewId, exitInteraction)

    val fittingFeedbackLoadedAction by lazy {
        FittingFeedbackLoadedAction(uniqueViewId = uniqueViewId)
    }
}
