/*
 * Holds one error entry from a response body. Its two code fields cover both "code" and "Code"
 * keys.
 */
package com.raldeno.appservice.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseError(
    @Json(name = "code")
    val lowerCaseCode: String?,
    @Json(name = "Code")
    val upperCaseCode: String?,
    val reason: String?,
    @Json(name = "Message")
    val message: String?,
    @Json(name = "DeveloperMessage")
    val developerMessage: String?
) {
    /**
     * Prefers the lowercase key and otherwise falls back to the uppercase one. So {"Code":"E1"}
     * yields "E1", and with neither key set the result is an empty string, never null.
     */
    val code: String get() = lowerCaseCode ?: upperCaseCode ?: ""
}
