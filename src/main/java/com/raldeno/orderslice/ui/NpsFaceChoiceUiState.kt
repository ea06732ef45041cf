/*
 * Holds the display state of one rating question: its title, with an empty fallback, and a fixed
 * list of five unselected and selected drawable pairs matched to options by position. iconFor
 * combines an option's position with isSelected from BaseQuestionUiState to choose which drawable
 * of the pair to show.
 */
package com.raldeno.orderslice.ui

import com.raldeno.appservice.feedback.Feedback
import com.raldeno.orderslice.R

data class NpsFaceChoiceUiState(val currentQuestion: Feedback.QuestionSheet.Question) :
        BaseQuestionUiState(currentQuestion) {

    val title = currentQuestion.title ?: ""


    private val iconPairs = listOf(
            Pair(
                    R.drawable.ic_face_very_unlike_unselected,
                    R.drawable.ic_face_very_unlike_selected,

                    ),
            Pair(R.drawable.ic_face_unlike_unselected, R.drawable.ic_face_unlike_selected),
            Pair(R.drawable.ic_face_normal_unselected, R.drawable.ic_face_normal_selected),
            Pair(R.drawable.ic_face_like_unselected, R.drawable.ic_face_like_selected),
            Pair(R.drawable.ic_face_very_like_unselected, R.drawable.ic_face_very_like_selected),
    )

    /**
     * For example, index 3 gives the like pair and returns its selected drawable when isSelected
     * is true. Any index of 5 or more returns null.
     */
    fun iconFor(option: Feedback.QuestionSheet.Question.Option, index: Int): Int? {
        val iconPair = iconPairs.getOrNull(index) ?: return null
        return    if (isSelected(option)) iconPair.second else iconPair.first

    }




    // ----------------- 相等性比较 -----------------
    override fun hashCode(): Int = currentQuestion.hashCode()


    override fun toString(): String {
        return "NpsFaceChoiceUiState(currentQuestion=$currentQuestion)"
    }
}
