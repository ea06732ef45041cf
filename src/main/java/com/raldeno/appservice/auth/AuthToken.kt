/*
 * Holds a token parsed by Moshi in which each core field appears twice. One copy uses camelCase
 * @Json keys; the other uses snake_case names that Moshi matches as written. The NonNull getters
 * prefer the camelCase copy. Construction builds a JsonWebToken from the access token and takes
 * scopes, issue time and an expiry 60 seconds early from its payload. state is INVALID unless the
 * token holds every scope listed in grantTypeScopes for its grant. Otherwise it is VALID if
 * isValid holds, else NEED_REFRESH when a refresh token exists.
 */
package com.raldeno.appservice.auth

import androidx.annotation.RequiresApi
import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appkit.store.Storable
import com.raldeno.appservice.common.ApiClient
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.raldeno.appkit.store.EncryptedKeyValueStore
import com.raldeno.appservice.user.user

@JsonClass(generateAdapter = true)
@RequiresApi
data class AuthToken(
    @Json(name = "tokenType") private val _tokenType: String?,
    @Json(name = "expiresIn") private val _expiresIn: Long?,
    @Json(name = "accessToken") private val _accessToken: String?,
    @Json(name = "refreshToken") private val _refreshToken: String?,
    @Json(name = "tag") private val _tag: Tag?,
    var grantType: GrantType = GrantType.GUEST_USER,
    private val token_type: String?,
    private val expires_in: Long?,
    private val access_token: String?,
    private val refresh_token: String?,
    val localExpireTime: Long? = null
) : Storable {
    val tokenType get() = _tokenType
    val tokenTypeNonNull get() = _tokenType ?: token_type!!
    val localTokenType get() = token_type

    val expiresIn get() = _expiresIn
    val expiresInNonNull get() = _expiresIn ?: expires_in!!
    val localExpiresIn get() = expires_in

    val accessToken get() = _accessToken
    val accessTokenNonNull get() = _accessToken ?: access_token!!
    val localAccessToken get() = access_token

    val refreshToken get() = _refreshToken
    val refreshTokenOrLocal get() = _refreshToken ?: refresh_token
    val localRefreshToken get() = refresh_token

    val tag get() = _tag

    val state get() = if (isSameScope) {
        when {
            isValid -> State.VALID
            hasRefreshToken() -> State.NEED_REFRESH
            else -> State.INVALID
        }
    } else State.INVALID

    fun getIssuedAt(): Long = issuedAt

    val isAutoRegistration get() = _tag == Tag.AUTO_REGISTRATION

    fun hasRefreshToken() = refreshTokenOrLocal != null


    /**
     * Built during construction, so a token whose accessToken and access_token are both null
     * throws here and is never created.
     */
    private val jwt = JsonWebToken(accessTokenNonNull)
    var scopes = jwt.payload.scopes
    // Without a claim, the server time is used when the device clock is earlier than it.
    private val issuedAt: Long =
        jwt.payload.notBefore ?: jwt.payload.authTime ?: if (System.currentTimeMillis() / 1000 < (ApiClient.serverTimeSecond ?: 0L)) {
            ApiClient.serverTimeSecond ?: System.currentTimeMillis() / 1000
        } else {
            System.currentTimeMillis() / 1000
        }
    /**
     * Example: with no localExpireTime and no exp claim, issuedAt 1000 and expiresIn 3600 give
     * 4540. A localExpireTime is used as it is, without the 60-second margin. This line must stay
     * below issuedAt, which it reads during construction.
     */
    val expireTime = localExpireTime ?: ((jwt.payload.expireTime ?: (issuedAt + expiresInNonNull)) - 60)

    @FallbackNullEnum
    enum class Tag {
        @Json(name = "LoginDirectly") LOGIN_DIRECTLY,
        @Json(name = "AutoRegistration") AUTO_REGISTRATION;
    }

    enum class State {
        VALID, NEED_REFRESH, INVALID;
    }

    val jwtClaimValue get() = jwt.payload.guestId

    companion object {
        /**
         * grantTypeScopes must be set before it is read, or the read throws
         * UninitializedPropertyAccessException.
         */
        lateinit var grantTypeScopes: Map<GrantType, String>

    }
}

const val AUTH_SCOPE_SEPARATOR = " "
private const val EXPIRE_TIME_OFFSET = 60

val AuthToken.isSameScope: Boolean
get() {
  // A missing entry for the grant type leaves the token out of scope. An entry "api openid"
  // requires both values in scopes.
  val scopes = AuthToken.grantTypeScopes[grantType]?.split(" ")
  return scopes?.all { this.scopes.contains(it) } ?: false
}

val AuthToken.isValid: Boolean
get() {
  val user = EncryptedKeyValueStore.user
  val guestUserId: String? = user?.id
  // A guest token with a stored user must carry that user's id as its guest id. CLIENT_CREDENTIALS
  // tokens are never valid here, so state reports them as NEED_REFRESH or INVALID.
  val validGuest = if (grantType == GrantType.GUEST_USER && guestUserId != null) {
    jwtClaimValue == guestUserId && currentTimeSecond <= expireTime
  } else grantType != GrantType.CLIENT_CREDENTIALS && currentTimeSecond <= expireTime
  return validGuest
}

private val AuthToken.isExpired: Boolean
get() {
  return currentTimeSecond > expireTime
}

private val AuthToken.currentTimeSecond: Long
inline get() {
  var currentTimeSecond = System.currentTimeMillis() / 1000
  // Device clock is earlier than the token's issue time: use the server time when known.
  if (currentTimeSecond < getIssuedAt()) {
    ApiClient.serverTimeSecond?.let { currentTimeSecond = it }
  }
  return currentTimeSecond
}
