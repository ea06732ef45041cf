/*
 * Holds the order list page-view record that the aspect fills in and sends, as a
 * Moshi-serialisable subclass of PageView.
 */
package com.raldeno.orderslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView
import com.squareup.moshi.JsonClass

/**
 * Tracking data for the order list page.
 */
internal class OrderListTrackingData : DataTrackable() {
    /**
     * Built on first access with the uniqueViewId of that moment; after that the same object is
     * reused and changed in place.
     */
    val orderListOmni: OrderListOmni by lazy { OrderListOmni(ORDER_VIEW_TYPE, "Orders List", uniqueViewId) }

    @JsonClass(generateAdapter = true)
    data class OrderListOmni(
        override var viewType: String,
        override var viewSubType: String?,
        override val uniqueViewId: String,
        override var exitInteraction: String? = null,
        /**
         * A user-friendly name identifying the page.
         */
        var pageName: String? = null
    ) : PageView(viewType, viewSubType, uniqueViewId, exitInteraction)
}
