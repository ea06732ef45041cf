/*
 * Holds the editable answer to one feedback question in Compose state, so the UI recomposes when
 * either changes. The UI changes the answer through toggleOption and the text holder. isValid and
 * isSelected read the same state back. buildAnswer packs the current selection and text into an
 * Answer.
 */
package com.raldeno.orderslice.ui

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.raldeno.appservice.feedback.Feedback
import com.raldeno.appservice.feedback.Feedback.Answer
import com.raldeno.appservice.feedback.Feedback.QuestionSheet
import com.raldeno.orderslice.models.textLength

/**
 * Subclasses may override options to change which options are offered.
 */
abstract class BaseQuestionUiState(
    val question: QuestionSheet.Question
) {
    val selectedOptions = mutableStateListOf<QuestionSheet.Question.Option>()
    val text = mutableStateOf<String?>(null)

    open val options: List<QuestionSheet.Question.Option>
        get() = question.options.orEmpty()

    fun buildAnswer(): Answer =
        Answer(
            questionId = question.id,
            selectedOptions = selectedOptions.map {
                // Every selected option carries the same free text value, not text of its own.
                Answer.SelectedOption(id = it.id, text = text.value)
            },
            text = text.value
        )

    fun currentLength(): Int = (text.value ?: "").length

    fun isValid(): Boolean {
        // A required choice question needs a selection; text inputs are checked against their length range
        return question.restrictions
            ?.firstOrNull { it.type == Feedback.Restriction.Type.REQUIRED && it.value == true }
            ?.let {
                when (question.type) {
                    QuestionSheet.Question.Type.SINGLE_CHOICE,
                    QuestionSheet.Question.Type.MULTIPLE_CHOICE -> selectedOptions.isNotEmpty()
                    // Null drops through the elvis operator to the length check, so a required
                    // text field is judged by its length range.
                    QuestionSheet.Question.Type.TEXT_INPUT -> null
                    else -> true
                }
            } ?: when (question.type) {
            // Missing bounds default to 0 and Int.MAX_VALUE. With min 3 and max 10, a null text
            // counts as length 0 and fails.
            QuestionSheet.Question.Type.TEXT_INPUT ->
                currentLength() in (question.textLength?.min ?: 0)..(question.textLength?.max
                    ?: Int.MAX_VALUE)
            else -> true
        }
    }

    fun isSelected(questionOption: QuestionSheet.Question.Option): Boolean =
        selectedOptions.contains(questionOption)

    fun hasOptionWithId(optionId: String): Boolean =
        selectedOptions.any { it.id == optionId }

    fun toggleOption(questionOption: QuestionSheet.Question.Option) {
        if (!isSelected(questionOption)) {
            // Clearing first keeps at most one option for single choice. Tapping an option that is
            // already selected there does nothing, so it cannot be deselected.
            if (question.type == QuestionSheet.Question.Type.SINGLE_CHOICE) selectedOptions.clear()
            selectedOptions.add(questionOption)
        } else if (question.type != QuestionSheet.Question.Type.SINGLE_CHOICE) {
            selectedOptions.remove(questionOption)
        }
    }
}
