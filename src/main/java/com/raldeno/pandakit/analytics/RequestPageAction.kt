/*
 * Page action record that adds error fields to PageAction and is read and written as JSON by
 * RequestPageActionJsonAdapter.
 */
package com.raldeno.pandakit.analytics

import com.raldeno.omnitracking.model.PageAction
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class RequestPageAction(
    override val tid: Int,
    override val uniqueViewId: String,
    var `val`: String? = null,
    val hasError: Boolean = false,
    val errorMessage: String? = null
): PageAction(
    tid, uniqueViewId, `val`
)
