/*
 * Builds the screen state for an order NPS feedback sheet from an OrderNpsParameter by turning
 * each question of the feedback's question sheet into a UI state chosen by its display type.
 * Questions with unrecognised display types are dropped. The keyboardVisible state is shared
 * between the screen state and every text-area question. visibleQuestions then hides questions
 * whose showByQuestion rules match no other question in the list.
 */
package com.raldeno.orderslice.ui

import androidx.compose.runtime.MutableState
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.orderslice.R
import com.raldeno.orderslice.models.DisplayType
import com.raldeno.orderslice.models.OrderNpsParameter
import com.raldeno.orderslice.models.displayType
import com.raldeno.orderslice.models.showByQuestion
import com.raldeno.pandakit.feedback.Type
import com.raldeno.pandakit.feedback.isQuestionSheetOf

data class OrderNpsViewUiState(
    val title: String,
    val questions: List<BaseQuestionUiState>?,
    val keyboardVisible: MutableState<Boolean>,
) {

    /**
     * A question without showByQuestion rules is always kept. Otherwise it is kept if any rule
     * names a question in the list whose id matches the rule's questionId and that either has the
     * rule's optionId or is an invalid score bar whose last option id equals that optionId. The
     * result is null when questions is null.
     */
    fun visibleQuestions() = questions?.filter { questionUiState ->
        questionUiState.question.showByQuestion?.let {
            it.any {
                questions.any { pendingQuestion ->
                    pendingQuestion.question.id == it.questionId &&
                            (pendingQuestion.hasOptionWithId(it.optionId) || // show any SelectOptionUiState
                                    (pendingQuestion is NpsScoreBarUiState && // show invalid score bar
                                            !pendingQuestion.isValid() &&
                                            it.optionId == pendingQuestion.options?.last()?.id))
                }
            }
        } ?: true
    }

    companion object {

        fun create(
            parameter: OrderNpsParameter,
            keyboardVisible: MutableState<Boolean>,
        ): OrderNpsViewUiState? {
            // Without a question sheet there is nothing to show, so no state is created.
            val questionSheet = parameter.feedback.questionSheet ?: return null
            // Return NPS sheets use a localized title in place of the sheet's own title, which
            // falls back to an empty string when null.
            val title = if (questionSheet.isQuestionSheetOf(Type.RETURN_NPS)) {
                localizedString(R.string.order_order_return_nps)
            } else questionSheet.title.orEmpty()
            return OrderNpsViewUiState(
                title = title,
                questions = questionSheet.questions?.mapNotNull { question ->
                    when (question.displayType) {
                        // The score bar uses the DETAIL type and is seeded with the option already
                        // selected in the parameter.
                        DisplayType.NPS_SCORE_BAR -> {
                            NpsScoreBarUiState.make(
                                question,
                                NpsScoreBarUiState.Type.DETAIL,
                                parameter.selectedQuestionOption,
                            )
                        }
                        DisplayType.NPS_BUTTON_SELECT_GROUP -> {
                            // A button group with null or empty options is dropped from the list.
                            if (question.options.isNullOrEmpty()) null
                            else NpsButtonSelectGroupUiState.create(question)
                        }
                        DisplayType.NPS_TEXT_AREA -> {
                            NpsTextAreaUiState.create(question, keyboardVisible)
                        }
                        DisplayType.NPS_FACE_CHOICE -> {
                            NpsFaceChoiceUiState(question)
                        }
                        DisplayType.NPS_HEART_CHOICE -> {
                            NpsHeartChoiceUiState(question)
                        }
                        else -> null
                    }
                },
                keyboardVisible = keyboardVisible,
            )
        }
    }
}
