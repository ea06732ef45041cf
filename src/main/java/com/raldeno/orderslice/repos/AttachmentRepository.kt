/*
 * Uploads a file to the attachment service as one multipart form part named "file", tagged with an
 * attachment type. The File overload wraps the file as a form body named after the file, then
 * hands off to the body overload, which makes the network call.
 */
package com.raldeno.orderslice.repos

import com.raldeno.appservice.attachment.AttachmentReceipt
import com.raldeno.appservice.attachment.AttachmentService
import com.raldeno.appservice.common.ApiClient
import java.io.File
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

class AttachmentRepository(private val attachmentService: AttachmentService = ApiClient.retrofit.create(AttachmentService::class.java)) {

    suspend fun uploadAttachment(file: File, type: AttachmentType = AttachmentType.RETURN): AttachmentReceipt {
        return uploadAttachment(file.name, file.asRequestBody(MultipartBody.FORM), type)
    }

    suspend fun uploadAttachment(fileName: String, requestBody: RequestBody, type: AttachmentType): AttachmentReceipt {
        val part: MultipartBody.Part = MultipartBody.Part.createFormData("file", fileName, requestBody)
        // The type goes out as its lowercased enum name, so RETURN is sent as "return".
        return attachmentService.uploadAttachment(type.name.lowercase(), part)
    }
}
