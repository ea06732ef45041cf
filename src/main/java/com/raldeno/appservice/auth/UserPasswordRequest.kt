/*
 * Holds the scope, username and password of a password sign-in, with grantType defaulting to
 * PASSWORD.
 */
package com.raldeno.appservice.auth

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserPasswordRequest(
    val scope: String,
    val username: String,
    val password: String,
    override var grantType: GrantType = GrantType.PASSWORD
): AuthRequest()
