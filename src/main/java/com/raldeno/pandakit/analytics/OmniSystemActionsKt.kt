@file:JvmName("OmniSystemActionsKt")

package com.raldeno.pandakit.analytics

import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.Supplier
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.pandakit.utils.getTopBaseFragmentUniqueViewId
import java.util.UUID

/**
 * Sends only to the Omni supplier. Null data is passed through unchanged.
 */
fun tagOmniSystemAction(data: Map<String, Any?>?) {
    AnalyticsSdk.trackEvent(OmniTracking.EventName.SYSTEM_ACTION.value, data.nonNullValues(), setOf(Supplier.OMNI_TRACKING))
}

internal const val KEY_NAME_TID = "tid"

internal const val KEY_NAME_VAL = "val"

/**
 * Sends [action] as an Omni page action (only to the Omni supplier), serialised with its generated
 * JSON adapter; null fields are left out.
 */
internal inline fun <reified T : Any> trackOmniPageActionJson(action: T) {
    @Suppress("UNCHECKED_CAST")
    tagOmniPageAction(com.raldeno.appkit.common.moshi.adapter(T::class.java).toJsonValue(action) as? Map<String, Any?>)
}

/**
 * The event data AnalyticsSdk takes: entries with a null value are left out.
 */
@Suppress("UNCHECKED_CAST")
internal fun Map<String, Any?>?.nonNullValues(): Map<String, Any>? =
    this?.filterValues { it != null } as Map<String, Any>?

/**
 * The id overlays (pop-ups and sheets, which keep no tracking metadata of their own) tag their
 * actions with: that of the page under them, else one id kept for the app run.
 */
val overlayUniqueViewId: String
    get() = getTopBaseFragmentUniqueViewId() ?: runUniqueViewId

private val runUniqueViewId: String = UUID.randomUUID().toString()
