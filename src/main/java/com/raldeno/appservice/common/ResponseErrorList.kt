/*
 * Wraps the list of errors found under the "Errors" key of a response body.
 */
package com.raldeno.appservice.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseErrorList(
    @Json(name = "Errors")
    val errors: List<ResponseError>
)
