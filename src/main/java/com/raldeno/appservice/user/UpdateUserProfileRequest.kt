/*
 * Carries the profile fields sent to update a user; each one defaults to null when it is not
 * given.
 */
package com.raldeno.appservice.user

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateUserProfileRequest(
    val phoneNumber: String? = null,
    val securityCode: String? = null,
    val username: String? = null
)
