package com.raldeno.pandakit.feedback

import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.feedback.Feedback
import com.raldeno.appservice.feedback.FeedbackAnswerSheet
import com.raldeno.appservice.feedback.FeedbackService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class FeedbackRepository(
    private val feedbackService: FeedbackService = ApiClient.retrofit.create(FeedbackService::class.java)
) {

    /**
     * Null means no fetch has succeeded yet, which is distinct from an empty list returned by the
     * service.
     */
    private val _questionSheets = MutableStateFlow<List<Feedback.QuestionSheet>?>(null)

    /**
     * Currently available [Feedback.QuestionSheet] for the fetched question sheet types.
     *
     * Use [currentQuestionSheet] if you need to filter only for [Feedback.QuestionSheet] of a given [Type]
     * and to discard if no user is available.
     */
    val questionSheets = _questionSheets.asStateFlow()

    /**
     * Unlike fetchQuestionSheets, errors here propagate to the caller.
     */
    suspend fun fetchFeedback(sourceId: String, questionSheetId: String) =
        feedbackService.getFeedback(sourceId, questionSheetId)

    /**
     * Failures are only logged; the previously fetched sheets stay in place.
     */
    suspend fun fetchQuestionSheets(types: Set<Type>) {
        try {
            // For example, ORDER_NPS and RETURN_NPS become "OrderNps,ReturnNps".
            val questionTypes = types.map { it.rawValue }.joinToString(",")
            _questionSheets.value = feedbackService.getQuestionSheets(questionTypes)
        } catch (e: Exception) {
            Logger.error("Failed to fetch feedback question sheet", e)
        }
    }

    suspend fun submitAnswerSheet(answerSheet: FeedbackAnswerSheet) {
        feedbackService.submitAnswerSheet(answerSheet)
    }
}
