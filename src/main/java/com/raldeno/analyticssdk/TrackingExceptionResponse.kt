/*
 * Holds the error flag and the reason parsed from a tracking error response body.
 */
package com.raldeno.analyticssdk

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrackingExceptionResponse(
    val error: Boolean?,
    val reason: String?
)
