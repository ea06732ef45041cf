/*
 * Carries user account fields for Moshi serialization, and phoneNumberConfirmed defaults to true
 * only when a non-blank phone number comes without an email.
 */
package com.raldeno.appservice.user

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserRequest(
    val username: String,
    val password: String,
    val name: String,
    val email: String? = null,
    val phoneNumber: String? = null,
    val countryCode: String,
    val phoneNumberConfirmed: Boolean = (!phoneNumber.isNullOrBlank() && email.isNullOrBlank())
)
