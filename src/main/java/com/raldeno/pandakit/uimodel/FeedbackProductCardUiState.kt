/*
 * Bundles a flow of the current question sheet with two mutable product-id holders for feedback
 * and its tooltip.
 */
package com.raldeno.pandakit.uimodel

import androidx.compose.runtime.MutableState
import com.raldeno.appservice.feedback.Feedback
import kotlinx.coroutines.flow.StateFlow

data class FeedbackProductCardUiState(
    val feedbackState: StateFlow<Feedback.QuestionSheet?>?,
    val feedbackDisplayProductId: MutableState<String?>,
    val feedbackTooltipDisplayProductId: MutableState<String?>
)
