/*
 * Holds the comment detail page-view payload: a Moshi-serialisable PageView with fixed view type
 * and subtype defaults, keyed by the inherited uniqueViewId.
 */
package com.raldeno.orderslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView
import com.squareup.moshi.JsonClass

internal class CommentDetailTrackingData : DataTrackable() {

    /**
     * @property pageId uniqueIdProductInOrder
     * */
    @JsonClass(generateAdapter = true)
    data class FeedbackDetailOmni(
        override var viewType: String = "Orders Information",
        override var viewSubType: String? = "Feedback Details",
        override val uniqueViewId: String,
        override var exitInteraction: String? = null,
        var pageId :String? = null,
    ) : PageView(viewType, viewSubType, uniqueViewId, exitInteraction)

    /**
     * Built once per CommentDetailTrackingData on first access, so later writes all change this
     * same object.
     */
    val feedbackDetailOmni by lazy { FeedbackDetailOmni(uniqueViewId = uniqueViewId) }
}
