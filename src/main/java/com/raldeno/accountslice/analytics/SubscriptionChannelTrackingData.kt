/*
 * Holds tracking state for the subscription channel page: a lazily built PageView tied to this
 * instance's uniqueViewId, and a PageAction subtype that adds error details to channel toggle
 * events.
 */
package com.raldeno.accountslice.analytics

import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.omnitracking.model.PageView
import com.squareup.moshi.JsonClass

internal class SubscriptionChannelTrackingData: DataTrackable() {
    val subscriptionChannelOmni: PageView by lazy {
        PageView(
            viewType = "Subscription Page",
            uniqueViewId = uniqueViewId
        )
    }

    /**
     * The generated adapter lets moshi serialize the extra fields.
     */
    @JsonClass(generateAdapter = true)
    data class SubscriptionTogglePageAction(
        override val tid: Int,
        override val uniqueViewId: String,
        override var value: String? = null,
        var hasError: Boolean = false,
        var errorMessage: String? = null
    ) : PageAction(tid, uniqueViewId, value)
}
