package com.raldeno.appservice.feedback

import com.squareup.moshi.JsonClass

// feedback attachment model
@JsonClass(generateAdapter = true)
data class FeedbackAttachment(
    val fileName: String? = null
)
