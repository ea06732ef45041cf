package com.raldeno.appservice.feedback

import com.squareup.moshi.JsonClass

// feedback answer sheet model
@JsonClass(generateAdapter = true)
class FeedbackAnswerSheet(
    val questionSheetId: String,
    val sourceId: String,
    val answers: List<Feedback.Answer>,
    val metadata: Map<String, String>? = null
)
