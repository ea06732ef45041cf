/*
 * Holds analytics payloads for an order detail screen: a page-view record with fixed view type
 * defaults and nullable order fields, plus a fitting feedback action, each built lazily on first
 * access with this object's uniqueViewId.
 */
package com.raldeno.orderslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageView
import com.squareup.moshi.JsonClass

internal class OrderDetailTrackingData: DataTrackable() {

    val orderDetailOmni by lazy {
        OrderDetailPageView(uniqueViewId = uniqueViewId)
    }

    /**
     * Marks the class for Moshi's adapter class; the view type defaults apply whenever a caller or
     * that adapter leaves them out.
     */
    @JsonClass(generateAdapter = true)
    data class OrderDetailPageView(
        override var viewType: String = "Orders Information",
        override var viewSubType: String? = "Orders Details",
        override val uniqueViewId: String,

        var pageId: String? = null,
        var lineItems: String? = null,
        var orderValue: Double ? = null,
        var orderVAT: Double? = null,
        var productCount: Int? = null,
        var promoCode: String? = null,
        var shippingTotalValue: Double? = null
    ): PageView(
        viewType = viewType,
        viewSubType = viewSubType,
        uniqueViewId = uniqueViewId
    )

    /**
     * Shares the same uniqueViewId as orderDetailOmni, so both payloads refer to one view.
     */
    val fittingInfoOmni by lazy {
        FittingFeedbackLoadedAction(
            uniqueViewId = uniqueViewId
        )
    }
}
