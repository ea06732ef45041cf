/*
 * Serializable auth request carrying scope and refresh token; grantType defaults to REFRESH_TOKEN,
 * and Moshi generates its adapter.
 */
package com.raldeno.appservice.auth

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RefreshRequest(
    val scope: String,
    val refreshToken: String,
    override var grantType: GrantType = GrantType.REFRESH_TOKEN
) : AuthRequest() {

    init {
        // The comparison result is not used.
        grantType != GrantType.GUEST_USER
    }
}
