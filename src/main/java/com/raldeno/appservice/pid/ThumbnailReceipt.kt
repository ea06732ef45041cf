/*
 * Holds a thumbnail's content type and Base64 text; either may be null.
 */
package com.raldeno.appservice.pid

import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
data class ThumbnailReceipt(
    val contentType: String?,
    val thumbnailBase64: String?
)
