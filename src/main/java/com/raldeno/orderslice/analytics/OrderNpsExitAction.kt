/*
 * Page action for the order NPS exit, defaulting tid to that action's id and adding an optional
 * order code beside val.
 */
package com.raldeno.orderslice.analytics

import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class OrderNpsExitAction(
    override val tid: Int = OmniPageActions.ORDER_NPS_EXIT.tid,
    override val uniqueViewId: String,
    var `val`: String? = null,
    var orderCode:String? = null
) : PageAction(tid, uniqueViewId, `val`)
