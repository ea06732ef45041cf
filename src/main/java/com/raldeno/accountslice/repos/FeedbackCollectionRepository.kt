/*
 * Sends user feedback to FeedbackCollectionService. Files are uploaded one at a time as multipart
 * parts, and submitFeedback then posts the text, the contact and the file names held in the UI
 * state.
 */
package com.raldeno.accountslice.repos

import com.raldeno.accountslice.models.FeedbackCollectionUiState
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.feedback.FeedbackAttachment
import com.raldeno.appservice.feedback.FeedbackCollection
import com.raldeno.appservice.feedback.FeedbackCollectionService
import java.io.File
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

class FeedbackCollectionRepository(
    private val collectionService: FeedbackCollectionService = ApiClient.retrofit.create(FeedbackCollectionService::class.java)
) {
    suspend fun submitFeedback(suggestionUiState: FeedbackCollectionUiState) {
        val content = suggestionUiState.content
        // Entries whose fileName is null are skipped, so only named files are listed in the
        // submission.
        val files = suggestionUiState.files.mapNotNull {
            it.fileName
        }
        val contact = suggestionUiState.contact

        collectionService.submitFeedback(FeedbackCollection(content, contact, files))
    }

    suspend fun uploadFile(file: File): FeedbackAttachment {
        // okhttp reads the file when the request body is written, not here, so the file must still
        // exist while the upload runs.
        val requestBody = file.asRequestBody(MultipartBody.FORM)
        val fileName: String = file.name
        return uploadAttachment(fileName, requestBody)
    }

    suspend fun uploadAttachment(
        fileName: String,
        requestBody: RequestBody
    ): FeedbackAttachment {
        val part = MultipartBody.Part.createFormData("file", fileName, requestBody)
        return collectionService.uploadAttachment(part)
    }
}
