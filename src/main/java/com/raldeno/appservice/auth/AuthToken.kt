package com.raldeno.appservice.auth

import androidx.annotation.RequiresApi
import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appkit.store.Storable
import com.raldeno.appservice.common.ApiClient
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Each value has two fields. The camelCase ones are mapped from the response names. The snake_case
 * ones use their property names as JSON keys and back the getLocal accessors.
 */
@JsonClass(generateAdapter = true)
@RequiresApi
data class AuthToken(
    @Json(name = "tokenType") private val _tokenType: String?,
    @Json(name = "expiresIn") private val _expiresIn: Long?,
    @Json(name = "accessToken") private val _accessToken: String?,
    @Json(name = "refreshToken") private val _refreshToken: String?,
    @Json(name = "tag") private val _tag: Tag?,
    private var grantType: GrantType = GrantType.GUEST_USER,
    private val token_type: String?,
    private val expires_in: Long?,
    private val access_token: String?,
    private val refresh_token: String?,
    private val localExpireTime: Long? = null
) : Storable {
    fun getTokenType() = _tokenType
    /**
     * Prefers the camelCase value and falls back to the snake_case one; throws if both are null.
     */
    fun getTokenTypeNonNull() = _tokenType ?: token_type!!
    fun getLocalTokenType() = token_type

    fun getExpiresIn() = _expiresIn
    fun getExpiresInNonNull() = _expiresIn ?: expires_in!!
    fun getLocalExpiresIn() = expires_in

    fun getAccessToken() = _accessToken
    fun getAccessTokenNonNull() = _accessToken ?: access_token!!
    fun getLocalAccessToken() = access_token

    fun getRefreshToken() = _refreshToken
    /**
     * Unlike the NonNull getters, this returns null when neither field is set; hasRefreshToken
     * relies on that.
     */
    fun getRefreshTokenOrLocal() = _refreshToken ?: refresh_token
    fun getLocalRefreshToken() = refresh_token

    fun getTag() = _tag
    fun getExpireTime() = expireTime
    fun getLocalExpireTime() = localExpireTime

    fun getGrantType() = grantType
    fun getScopes() = scopes
    /**
     * A scope mismatch yields INVALID even when a refresh token exists.
     */
    fun getState() = if (isSameScope(this)) {
        when {
            isValid(this) -> State.VALID
            hasRefreshToken() -> State.NEED_REFRESH
            else -> State.INVALID
        }
    } else State.INVALID

    fun getIssuedAt(): Long = issuedAt

    fun isAutoRegistration() = _tag == Tag.AUTO_REGISTRATION

    fun hasRefreshToken() = getRefreshTokenOrLocal() != null

    fun setGrantType(grantType: GrantType) {
        this.grantType = grantType
    }
    /**
     * Overrides the scopes taken from the access token payload.
     */
    fun setScopes(scopes: Set<String>) {
        this.scopes = scopes
    }

    /**
     * Property initializers run in declaration order during construction. A token with no access
     * token in either field throws here.
     */
    private val jwt = JsonWebToken(getAccessTokenNonNull())
    private var scopes = jwt.payload.scopes
    // getIssuedAt() is read while issuedAt is still being initialized
    private val issuedAt: Long =
        jwt.payload.issuedAt ?: jwt.payload.authTime ?: if (System.currentTimeMillis() / 1000 < getIssuedAt()) {
            ApiClient.getServerTimeSecond() ?: System.currentTimeMillis() / 1000
        } else {
            System.currentTimeMillis() / 1000
        }
    /**
     * Values are in seconds, and the computed expiry is moved 60 s early. For example, issuedAt
     * 1000 with expiresIn 3600 gives 4540. localExpireTime is used as given.
     */
    private val expireTime = localExpireTime ?: ((jwt.payload.expiresAt ?: (issuedAt + getExpiresInNonNull())) - 60)

    @FallbackNullEnum
    enum class Tag {
        @Json(name = "LoginDirectly") LOGIN_DIRECTLY,
        @Json(name = "AutoRegistration") AUTO_REGISTRATION;
    }

    enum class State {
        VALID, NEED_REFRESH, INVALID;
    }

    fun getJwtClaimValue() = jwt.payload.claimValue

    companion object {
        /**
         * setGrantTypeScopes must run before getGrantTypeScopes, or the read throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var grantTypeScopes: Map<GrantType, String>

        fun getGrantTypeScopes() = grantTypeScopes

        fun setGrantTypeScopes(grantTypeScopes: Map<GrantType, String>) {
            AuthToken.grantTypeScopes = grantTypeScopes
        }

    }
}
