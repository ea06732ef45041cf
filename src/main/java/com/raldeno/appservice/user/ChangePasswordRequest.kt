/*
 * Request body used by changePassword, read and written as JSON by
 * ChangePasswordRequestJsonAdapter.
 */
package com.raldeno.appservice.user

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChangePasswordRequest(
    val username: String,
    val oldPassword: String,
    val newPassword: String
)
