/*
 * Builds the state for one feedback question shown for a product, or nothing when there is nothing
 * to ask.
 */
package com.raldeno.pandakit.uimodel

import com.raldeno.appservice.feedback.Feedback

data class FeedbackCollectionUiState(
    val title: String?,
    val options: List<Feedback.QuestionSheet.Question.Option>?,
    val productId: String
) {

    companion object {
        /**
         * Uses only the first question and at most six of its options; null questions, null
         * options or an empty list give null, and eight options yield the first six.
         */
        fun fromFeedback(feedback: Feedback.QuestionSheet, productUiState: ProductItemUiModel) =
            feedback.questions?.firstOrNull()
                ?.let { question ->
                    question.options?.take(6)
                        ?.takeIf { options -> options.isNotEmpty() }
                        ?.let { optionList ->
                            FeedbackCollectionUiState(question.title, optionList, productUiState.productId)
                        }
                }

    }
}
