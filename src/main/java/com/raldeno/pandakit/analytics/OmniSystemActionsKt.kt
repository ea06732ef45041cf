@file:JvmName("OmniSystemActionsKt")

package com.raldeno.pandakit.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.Supplier
import com.raldeno.omnitracking.OmniTracking

/**
 * Sends only to the Omni supplier. Null data is passed through unchanged.
 */
fun tagOmniSystemAction(data: Map<String, Any?>?) {
    AnalyticsSdk.trackEvent(OmniTracking.EventName.SYSTEM_ACTION.value, data, supplierIds = setOf(Supplier.OMNI_TRACKING))
}

internal const val KEY_NAME_TID = "tid"

internal const val KEY_NAME_VAL = "val"
