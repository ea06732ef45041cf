/*
 * Request carrying a token and a type hint that serializes as access_token or refresh_token; the
 * @Transient grantType stays out of JSON and defaults to GUEST_USER.
 */
package com.raldeno.appservice.auth

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RevokeRequest(
    val token: String,
    val tokenTypeHint: TypeHint = TypeHint.ACCESS_TOKEN,
    @Transient
    override var grantType: GrantType = GrantType.GUEST_USER
) : AuthRequest() {

    @FallbackNullEnum
    enum class TypeHint {

        @Json(name = "access_token")
        ACCESS_TOKEN,

        @Json(name = "refresh_token")
        REFRESH_TOKEN
    }
}
