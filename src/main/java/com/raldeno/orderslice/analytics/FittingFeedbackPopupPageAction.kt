/*
 * Holds a popup-shown analytics page action; tid defaults to the SHOW_POPUP id and each instance
 * gets its own random view id unless one is supplied.
 */
package com.raldeno.orderslice.analytics

import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.squareup.moshi.JsonClass
import java.util.UUID

@JsonClass(generateAdapter = true)
internal data class FittingFeedbackPopupPageAction(
    override var tid: Int = OmniPageActions.SHOW_POPUP.tid,
    override var uniqueViewId: String = UUID.randomUUID().toString(),
    var `val`: String? = null,
    var productId: Int? = null,
    var sourceId: String? = null,
    var orderCode: String? = null
) : PageAction(tid, uniqueViewId)
