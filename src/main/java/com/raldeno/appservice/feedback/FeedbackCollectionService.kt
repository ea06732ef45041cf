/*
 * Declares the Retrofit endpoints for feedback: a POST whose body is a FeedbackCollection, and a
 * multipart POST that uploads one file part and returns a FeedbackAttachment.
 */
package com.raldeno.appservice.feedback

import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * This relative path is resolved against the Retrofit base URL.
 */
const val FEEDBACK_SUBMIT = "v1/my/feedbacks"

interface FeedbackCollectionService {
    @POST(FEEDBACK_SUBMIT)
    suspend fun submitFeedback(
        @Body feedback: FeedbackCollection
    )

    @Multipart
    @POST(FEEDBACK_ATTACHMENTS)
    suspend fun uploadAttachment(
        @Part file: MultipartBody.Part
    ): FeedbackAttachment
}

const val FEEDBACK_ATTACHMENTS = "v1/my/feedbacks/attachments"
