/*
 * Holds the tracking data for the video player page and exposes one AccessVideo page-view payload
 * that VideoPlayerFragmentAspect fills in and sends.
 */
package com.raldeno.pandakit.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView
import com.squareup.moshi.JsonClass

class VideoPlayerTrackingData : DataTrackable() {
    /**
     * Built on first access, so it copies the uniqueViewId current at that moment; later reads
     * return the same mutable instance.
     */
    internal val accessVideo: AccessVideo by lazy {
        AccessVideo(
            viewType = "FF Access",
            viewSubType = "Access Video",
            uniqueViewId = uniqueViewId,
            exitInteraction = null,
            pageName = null
        )
    }

    /**
     * Page view payload tracked for an access video.
     */
    @JsonClass(generateAdapter = true)
    internal data class AccessVideo(
        override var viewType: String,
        override var viewSubType: String?,
        override val uniqueViewId: String,
        override var exitInteraction: String? = null,
        var pageName: String? = null
    ) : PageView(
        viewType = viewType,
        viewSubType = viewSubType,
        uniqueViewId = uniqueViewId,
        exitInteraction = exitInteraction
    )
}
