/*
 * Holds a feedback submission: required content plus optional contact and attachment list.
 */
package com.raldeno.appservice.feedback

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedbackCollection(
    val content: String,
    val contact: String? = null,
    val attachment: List<String>? = null
)
