/*
 * Moshi-serializable navigation parameter carrying a Feedback and an optional chosen question
 * option, which defaults to null when not given.
 */
package com.raldeno.orderslice.models

import com.raldeno.appkit.navigator.Parameterized
import com.raldeno.appservice.feedback.Feedback
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderNpsParameter(
    val feedback: Feedback,
    val selectedQuestionOption: Feedback.QuestionSheet.Question.Option? = null
) : Parameterized
