/*
 * Holds the heart row's state on top of BaseQuestionUiState. Only the first selected option
 * counts, and its position in options sets both the filled hearts and the label colour.
 */
package com.raldeno.orderslice.ui

import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.graphics.Color

import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appservice.feedback.Feedback
import com.raldeno.orderslice.R

data class NpsHeartChoiceUiState(
    val currentQuestion: Feedback.QuestionSheet.Question,
) : BaseQuestionUiState(currentQuestion) {

    val title = currentQuestion.title ?: "";

    /**
     * Gives -1 when nothing is selected or the option is not in options, so getHeartIcon fills no
     * hearts.
     */
    val selectedOptionIndex: State<Int> = derivedStateOf {
        val option = selectedOption
        if (option != null) {
            options.indexOf(option)
        } else {
            -1
        }
    }

    val selectedOption: Feedback.QuestionSheet.Question.Option?
        get() = selectedOptions.firstOrNull()

    val textColor: Color
        get() {
            // Only the last option gets text1: with five options, index 4 gives text1 and 0 to 3
            // give text2.
            return if (selectedOptionIndex.value == options.lastIndex) {
                text1
            } else {
                text2
            }
        }

    // Hearts up to and including the selected index are shown filled.
    fun getHeartIcon(index: Int): Int {
        return if (index <= selectedOptionIndex.value) {
            R.drawable.ic_heart_red
        } else {
            R.drawable.ic_heart_light
        }
    }
}
