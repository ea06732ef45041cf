/*
 * Callbacks a feedback product card raises: option chosen, remove clicked, product selected.
 */
package com.raldeno.pandakit.feedback

import com.raldeno.appservice.feedback.Feedback

interface FeedbackItemActions {
    fun onOptionSelected(
        productId: String,
        option: Feedback.QuestionSheet.Question.Option,
    )

    fun onRemoveClicked(productId: String)

    fun onProductSelected(productId: String)
}
