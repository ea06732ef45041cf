package com.raldeno.appservice.auth

import com.squareup.moshi.JsonClass

/**
 * GuestUserRequest uses predefined fields: [GrantType.GUEST_USER].
 */
@JsonClass(generateAdapter = true)
data class GuestUserRequest(
    val scope: String,
    override var grantType: GrantType = GrantType.GUEST_USER
) : AuthRequest()
