/*
 * Holds optional confirmed, pending and target counts with a unit string.
 */
package com.raldeno.appservice.taskcenter.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Progress(
    val confirmed: Int?,
    val pending: Int?,
    val target: Int?,
    val unit: String?
)
