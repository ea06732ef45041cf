/*
 * Holds the tracking state for one opening screen view: a page view payload built on demand, its
 * fixed view type and subtype, and the exit and interaction constants that the aspect writes into
 * it.
 */
package com.raldeno.farfetchshop.openingvideo.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView
import com.squareup.moshi.JsonClass

class OpeningTrackingData : DataTrackable() {

    /**
     * Built on first access, so it takes the uniqueViewId that the base class holds at that
     * moment; every later read returns the same object.
     */
    internal val openingPageView: OpeningPageView by lazy {
        OpeningPageView(uniqueViewId = uniqueViewId)
    }

    /**
     * pageName and url are serialized next to the inherited PageView fields by the generated
     * adapter.
     */
    @JsonClass(generateAdapter = true)
    internal data class OpeningPageView(
        override var viewType: String = VIEW_TYPE,
        override var viewSubType: String? = VIEW_SUBTYPE,
        override val uniqueViewId: String,
        override var exitInteraction: String? = null,
        var pageName: String? = null,
        var url: String? = null,
    ) : PageView(
        viewType = viewType,
        viewSubType = viewSubType,
        uniqueViewId = uniqueViewId,
        exitInteraction = exitInteraction
    )

    companion object {
        private const val VIEW_TYPE = "Other Inspiration"
        private const val VIEW_SUBTYPE = "Opening"

        /**
         * trackExit stores one of these three values. The two link values are later expanded into
         * field strings, and homepage is sent as it is.
         */
        const val EXIT_LINK = "link"
        const val EXIT_LINK_CTA = "link_cta"
        const val EXIT_HOME = "homepage"

        const val INTERACTION_TYPE_VIDEO = "video"
        const val INTERACTION_TYPE_IMAGE = "image"
        const val INTERACTION_TYPE_CTA = "cta"
    }
}
