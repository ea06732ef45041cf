/*
 * Holds the JSON body sent to create a QR code, and hyaline defaults to true when omitted.
 */
package com.raldeno.pandakit.miniprogram

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class QrCodeRequest(
    @Json(name = "scene") val scene: String,
    @Json(name = "page") val page: String,
    @Json(name = "hyaline") val hyaline: Boolean = true,
)
