/*
 * Per-page tracking state for the web view aspect: the page view whose exitInteraction and
 * uniqueViewId are sent, and the shapes stored for deferred and impression requests.
 */
package com.raldeno.pandakit.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView
import com.squareup.moshi.JsonClass

class PandaWebViewTrackingData : DataTrackable() {

    @JsonClass(generateAdapter = true)
    data class Tracking(
        var trackingName: String? = null,
        var trackingAttributes: MutableMap<String, Any?>? = null,
    )

    @JsonClass(generateAdapter = true)
    data class ImpressionTracking(
        var trackingName: String? = null,
        var impressions: List<MutableMap<String, Any?>>? = null,
    )

    /**
     * Created on first use, taking the uniqueViewId current at that moment.
     */
    internal val contentPageView: PageView by lazy {
        PageView(PandaWebViewFragmentAspect.VIEW_TYPE, null, uniqueViewId)
    }
}
