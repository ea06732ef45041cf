/*
 * Page-action record for login: tid defaults to the LOGIN code, uniqueViewId is required, and val
 * and hasError stay mutable after construction.
 */
package com.raldeno.pandakit.analytics

import com.raldeno.omnitracking.model.PageAction
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class LoginPageAction(
    override val tid: Int = OmniPageActions.LOGIN.tid,

    override val uniqueViewId: String,

    var `val`: String? = null,

    var hasError: Boolean = false,
) : PageAction(tid, uniqueViewId, `val`)
