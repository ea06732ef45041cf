/*
 * JSON-serializable tracking record of a tid, a view id and an optional value.
 */
package com.raldeno.omnitracking.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal open class PageAction(
    open val tid: Int,
    open val uniqueViewId: String,
    open var value: String? = null
)
