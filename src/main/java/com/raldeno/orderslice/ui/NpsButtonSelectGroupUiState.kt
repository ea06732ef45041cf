/*
 * Holds a question's title and its options split into rows of three, built from a feedback
 * question by create.
 */
package com.raldeno.orderslice.ui

import com.raldeno.appservice.feedback.Feedback

data class NpsButtonSelectGroupUiState(
    val currentQuestion: Feedback.QuestionSheet.Question,
    val title: String,

    //each row represents 3 options, the last row may have fewer than 3 items
    val optionRows: List<List<Feedback.QuestionSheet.Question.Option>>?
) : BaseQuestionUiState(
    question = currentQuestion
) {
    companion object {
        fun create(question: Feedback.QuestionSheet.Question): NpsButtonSelectGroupUiState =
            NpsButtonSelectGroupUiState(
                currentQuestion = question,
                title = question.title ?: "",
                optionRows = question.options?.chunked(3)
            )
    }
}
