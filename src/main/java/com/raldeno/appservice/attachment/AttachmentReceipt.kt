/*
 * Holds the nullable file id and file name returned for an uploaded attachment.
 */
package com.raldeno.appservice.attachment

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AttachmentReceipt(
    val fileId: String?,
    val fileName: String?
)
