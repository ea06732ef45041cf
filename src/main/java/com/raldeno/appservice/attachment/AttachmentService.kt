package com.raldeno.appservice.attachment

import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * The path has no leading slash, so Retrofit resolves it relative to the base URL path.
 */
const val ATTACHMENTS_PATH = "v1/attachments"

/**
 * Client service for attachments.
 */
interface AttachmentService {

    /**
     * Upload [file] with the given [type]
     */
    @Multipart
    @POST(ATTACHMENTS_PATH)
    suspend fun uploadAttachment(
        @Part("type") type: String,
        @Part file: MultipartBody.Part
    ): AttachmentReceipt
}
