/*
 * Payload for a discovery reaction page action: the source fields plus an optional val that is set
 * after construction.
 */
package com.raldeno.discoveryslice.analytics

import com.raldeno.omnitracking.model.PageAction
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class DiscoveryReactionPageAction(
    override val tid: Int,
    override val uniqueViewId: String,
    val sourceId: String,
    val sourceDescription: String,
    val sourceType: String
) : PageAction(tid, uniqueViewId) {
    /** Sent as "val", set after construction. */
    var `val`: String? = null
}
