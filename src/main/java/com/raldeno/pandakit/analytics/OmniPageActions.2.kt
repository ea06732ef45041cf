package com.raldeno.pandakit.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.DataTrackable
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction

fun DataTrackable.tagPageAction(action: OmniPageActions, `val`: String? = null, extraFields: Map<String, Any?>? = null) {
    val pageAction = PageAction(
        tid = action.tid,
        uid = uniqueViewId,
        value = `val`
    )
    // A non-map JSON value yields null data, which is still sent. Keys in extraFields override
    // PageAction fields of the same name.
    val eventData = moshi.adapter(PageAction::class.java).toJsonValue(pageAction) as? Map<String, Any?>
    tagOmniPageAction(eventData?.plus(extraFields.orEmpty()))
}

fun tagOmniPageAction(data: Map<String, Any?>?) {
    AnalyticsSdk.trackEvent(OmniTracking.EventName.PAGE_ACTION.value, data, supplierIds = setOf(Supplier.OMNI_TRACKING))
}

/**
 * Sends this PageAction as is, with no extra fields, to the Omni supplier only.
 */
fun PageAction.track() {
    val eventData = moshi.adapter(PageAction::class.java).toJsonValue(this) as? Map<String, Any?>
    tagOmniPageAction(eventData)
}
