/*
 * Page action payload whose tid defaults to OmniPageActions.FITTING_INFO_LOADED's tid, with val
 * and orderCode as mutable optional extras.
 */
package com.raldeno.orderslice.analytics

import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class FittingFeedbackLoadedAction(
    override val tid: Int = OmniPageActions.FITTING_INFO_LOADED.tid,
    override val uniqueViewId: String,
    var `val`: String? = null,
    var orderCode:String? = null
) : PageAction(tid, uniqueViewId)
