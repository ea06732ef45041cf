/*
 * Holds what NpsScoreBar shows: the layout type, the title and the options of one question.
 * Selection tracking is inherited from BaseQuestionUiState and reached through toggleOption and
 * isSelected.
 */
package com.raldeno.orderslice.ui

import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appservice.feedback.Feedback.QuestionSheet.Question
import com.raldeno.appservice.feedback.Feedback.QuestionSheet.Question.Option

data class NpsScoreBarUiState(
    val type: Type,
    val title: String,
    override val options: List<Option>,
    val currentQuestion: Question,
) : BaseQuestionUiState(currentQuestion) {
    /**
     * ENTRANCE puts spacing_XS_PLUS between the title and the options, and DETAIL puts
     * spacing_S_PLUS.
     */
    val spacing = if (type == Type.ENTRANCE) spacing_XS_PLUS else spacing_S_PLUS

    companion object {
        /**
         * Builds the state from a question, turning a null title into an empty string and null
         * options into an empty list. An empty list hides both option rows. A preselected option
         * goes through toggleOption once, right after construction.
         */
        fun make(
            question: Question,
            type: Type,
            selectedQuestionOption: Option? = null
        ) = NpsScoreBarUiState(
            type,
            question.title ?: "",
            question.options.orEmpty(),
            question
        ).apply {
            selectedQuestionOption?.let { toggleOption(it) }
        }
    }

    enum class Type {
        ENTRANCE,
        DETAIL
    }
}
