/*
 * Optional title and url pair, converted to and from JSON.
 */
package com.raldeno.appservice.taskcenter.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TermCondition(
    val title: String?,
    val url: String?
)
