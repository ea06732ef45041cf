/*
 * Holds display state for a free-text question: the question, its placeholder and a
 * keyboard-visibility flag shared with the caller.
 */
package com.raldeno.orderslice.ui

import androidx.compose.runtime.MutableState

import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textRed
import com.raldeno.appservice.feedback.Feedback
import com.raldeno.orderslice.models.textLength

data class NpsTextAreaUiState(
    val currentQuestion: Feedback.QuestionSheet.Question,
    val placeholder: String,
    val keyboardVisible: MutableState<Boolean>,
) : BaseQuestionUiState(currentQuestion) {

    companion object {
        fun create(
            question: Feedback.QuestionSheet.Question,
            keyboardVisible: MutableState<Boolean>
        ): NpsTextAreaUiState {
            return NpsTextAreaUiState(
                currentQuestion = question,
                placeholder = question.placeholder?: "",
                keyboardVisible = keyboardVisible
            )
        }
    }

    /**
     * This is a getter, so the colour is re-checked against isValid() on every read.
     */
    val textColor
        get() = if (isValid()) text2 else textRed

    /**
     * With a max of 200 and a currentLength() of 12, this reads "12/200". With no max it is an
     * empty string.
     */
    val counterLabel
        get() = currentQuestion.textLength?.max?.let { max ->
            "${currentLength()}/$max"
        } ?: ""
}
