/*
 * Declares the Retrofit calls for feedback, all under the v1/feedbacks path relative to the
 * client's base URL. They fetch question sheets by type, fetch one Feedback for a source and
 * sheet, and post a FeedbackAnswerSheet as the request body.
 */
package com.raldeno.appservice.feedback

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

const val FEEDBACK_PATH = "v1/feedbacks"
const val FEEDBACK_QUESTION_SHEETS_PATH = "$FEEDBACK_PATH/questionSheets"
const val SUBMIT_FEEDBACK_PATH = "$FEEDBACK_PATH/answerSheets"

interface FeedbackService {

    @GET(FEEDBACK_QUESTION_SHEETS_PATH)
    suspend fun getQuestionSheets(
        @Query("types") types: String
    ): List<Feedback.QuestionSheet>

    @GET(FEEDBACK_PATH)
    suspend fun getFeedback(
        @Query("sourceId") sourceId: String,
        @Query("questionSheetId") questionSheetId: String
    ): Feedback

    @POST(SUBMIT_FEEDBACK_PATH)
    suspend fun submitAnswerSheet(
        @Body feedbackAnswerSheet: FeedbackAnswerSheet
    )
}
