/*
 * Request body pairing a phone number with the security code to verify.
 */
package com.raldeno.appservice.mobile

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SecurityCodeRequest(
    val phoneNumber: String,
    val securityCode: String
)
