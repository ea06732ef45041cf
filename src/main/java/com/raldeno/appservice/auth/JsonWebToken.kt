/*
 * Wraps an access token string and decodes its middle, dot-separated segment into a Payload when
 * constructed. The segment is base64url-decoded, turned into a string and parsed with the shared
 * ApiClient Moshi instance, and the Json annotations on Payload map the token's claim names onto
 * its properties.
 */
package com.raldeno.appservice.auth

import androidx.annotation.RequiresApi
import com.raldeno.appkit.common.isUnitTest
import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appkit.moshi.NullableBool
import com.raldeno.appservice.common.ApiClient
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Base64

@RequiresApi
data class JsonWebToken(val accessToken: String) {

    val payload: Payload

    /**
     * If the token has fewer than two dots, tokens[1] throws, and if the segment parses to JSON
     * null, !! throws, so construction fails instead of leaving payload unset.
     */
    init {
        val tokens = accessToken.split(".")
        // When isUnitTest() is true, the JVM URL decoder is used; otherwise Android's decoder with
        // URL_SAFE and NO_WRAP is used.
        payload = if (isUnitTest()) {
            val decoded = Base64.getUrlDecoder().decode(tokens[1])
            ApiClient.moshi.adapter(Payload::class.java).fromJson(String(decoded))!!
        } else {
            val decoded = android.util.Base64.decode(tokens[1], android.util.Base64.NO_WRAP or android.util.Base64.URL_SAFE)
            ApiClient.moshi.adapter(Payload::class.java).fromJson(String(decoded))!!
        }
    }

    /**
     * Nullable claims become null when they are absent, and is_new_user defaults to false;
     * non-null claims without a default, such as client_uid, must be present.
     */
    @JsonClass(generateAdapter = true)
    data class Payload(
        /** Gets scopes */
        @Json(name = "scope")
        val scopes: Set<String>,
        /** Gets client id of the current running app */
        @Json(name = "client_id")
        val apiClientId: String,
        /** Gets uid of the client */
        @Json(name = "client_uid")
        val clientId: String,
        /** Gets tenant id of the client */
        @Json(name = "client_tenantId")
        val tenantId: String,
        /** Gets guest id of the client */
        @Json(name = "client_guest")
        val guestId: String?,
        /** Gets time when authentication occurs */
        @Json(name = "auth_time")
        val authTime: Long?,
        @Json(name = "nbf")
        val notBefore: Long?,
        @Json(name = "exp")
        val expireTime: Long?,
        @Json(name = "sub")
        val userId: String?,
        @Json(name = "email")
        val email: String?,
        @Json(name = "phone_number")
        val phoneNumber: String?,
        @NullableBool
        @Json(name = "phone_number_verified")
        val isPhoneVerified: Boolean?,
        @Json(name = "is_new_user")
        val isNewUser: Boolean = false,
        @Json(name = "idp")
        val identityProvider: IdentityProvider?,
    ) {

        @FallbackNullEnum
        enum class IdentityProvider {
            @Json(name = "idsrv")
            RALDENO,

            @Json(name = "WeChat")
            WECHAT
        }
    }
}
