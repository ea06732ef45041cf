/*
 * Holds the page-view data for the PID upload screens: constants for the view type, the subtypes
 * and the exit interactions, and a lazily created OmniPIDUploadView tied to this object's
 * uniqueViewId. The nested data class extends PageView with a checkout order id, and
 * PidUploadAspect serializes it with its Moshi-generated adapter.
 */
package com.raldeno.accountslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView
import com.squareup.moshi.JsonClass

class PidUploadTrackingData : DataTrackable() {

    companion object {
        const val PID_UPLOAD_VIEW_TYPE = "PID Upload"
        private const val PID_UPLOAD_VIEW_SUBTYPE = "Upload"
        const val PID_LISTING_VIEW_SUBTYPE = "Selection"

        const val PID_DELETE_EXIT = "pid delete"
        const val PID_SAVE_AND_SUBMIT_EXIT = "save and submit"
        const val PID_SUBMIT_UPLOADING_EXIT = "submit uploading"
        const val PID_SUBMIT_PASSPORT_EXIT = "submit passport"
    }

    internal val pidPageView: OmniPIDUploadView by lazy {
        OmniPIDUploadView(
            viewSubType = PID_UPLOAD_VIEW_SUBTYPE,
            uniqueViewId = uniqueViewId,
        )
    }

    /**
     * The properties override PageView's and are also passed to its constructor; viewType defaults
     * to the upload view type.
     */
    @JsonClass(generateAdapter = true)
    internal data class OmniPIDUploadView(
        override var viewType: String = PID_UPLOAD_VIEW_TYPE,
        override var viewSubType: String?,
        override val uniqueViewId: String,
        override var exitInteraction: String? = null,
        var checkoutOrderId: Int? = null,
    ) : PageView(
        viewType,
        viewSubType,
        uniqueViewId,
        exitInteraction,
    )

}
