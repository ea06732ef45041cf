// Stands in for the shop's HTTP API: token issue and revocation, the live-chat token, and the token check of the other routes.
package com.raldeno.shopapi

import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.UUID

/**
 * Tokens are unsigned JWTs (`alg: none`) whose claims are the ones the app's `JsonWebToken.Payload` reads:
 * `client_guest` holds a guest's id, `sub` a named user's id. Sign-in is not rebuilt: a grant only needs its
 * fields to be present, and it is tied to a user of the data (or a new one).
 */
class AuthRoutes(private val state: ShopState) {

    /** POST {AUTH}v1/identities/tokens */
    fun issueToken(call: Call): Any? {
        val body = call.bodyMap()
        val grantType = body.required("grantType")
        val scopes = body.required("scope").split(' ').filter { it.isNotEmpty() }
        var created = false
        val user = when (grantType) {
            "GuestUser" -> state.newGuest().also { created = true }
            "password" -> {
                val username = body.required("username")
                val password = body.required("password")
                (state.findUser(username)?.also { LoginRoutes.checkPassword(state, it, password) }
                    ?: state.newUser(username, null).also { created = true })
            }
            "DeviceToken" -> {
                val phoneNumber = body.required("phoneNumber")
                LoginRoutes.checkSecurityCode(state, phoneNumber, body.required("smsCode"))
                state.findUser(phoneNumber) ?: state.newUser(null, phoneNumber).also { created = true }
            }
            "refresh_token" -> {
                val refreshToken = body.required("refreshToken")
                val session = state.sessions.firstOrNull { it.refreshToken == refreshToken }
                    ?: throw ApiError(400, INVALID_GRANT, "Unknown refresh token")
                // a refresh token is used once: the new pair replaces the old one
                state.sessions.remove(session)
                state.user(session.userId)
            }
            else -> throw ApiError(400, INVALID_GRANT, "Unsupported grant type $grantType")
        }

        val issuedAt = Instant.now().epochSecond
        val claims = linkedMapOf<String, Any?>(
            "scope" to scopes,
            "client_id" to (body.str("clientId") ?: CLIENT_ID),
            "client_uid" to (body.str("clientId") ?: CLIENT_ID),
            "client_tenantId" to TENANT_ID,
            "auth_time" to issuedAt, "iat" to issuedAt, "nbf" to issuedAt, "exp" to issuedAt + EXPIRES_IN,
            "idp" to "idsrv",
        )
        if (user.isGuest) {
            claims["client_guest"] = user.id
        } else {
            claims["sub"] = user.id
            claims["email"] = user.email
            claims["phone_number"] = user.phoneNumber
            claims["phone_number_verified"] = user.phoneNumber != null && user.phoneNumber == user.phoneNumberConfirmed
            claims["is_new_user"] = created
        }
        val accessToken = encode(claims)
        // only grants that ask for offline access get a refresh token
        val refreshToken = if ("offline_access" in scopes) UUID.randomUUID().toString() else null
        state.sessions += Session(user.id, accessToken, refreshToken)

        val autoRegistration = call.query("inclusive")?.split(',')?.contains("auto-registration") == true
        return mapOf(
            "tokenType" to "Bearer",
            "expiresIn" to EXPIRES_IN,
            "accessToken" to accessToken,
            "refreshToken" to refreshToken,
            "tag" to if (!autoRegistration || user.isGuest) null else if (created) "AutoRegistration" else "LoginDirectly",
        )
    }

    /** POST {DRAGON}v1/identities/revocation: the token (access or refresh) and its pair stop working. */
    fun revoke(call: Call): Any? {
        val token = call.bodyMap().required("token")
        state.sessions.filter { it.accessToken == token || it.refreshToken == token }.forEach {
            state.sessions.remove(it)
            state.revokedTokens += it.accessToken
        }
        state.revokedTokens += token
        return Unit
    }

    /** POST {LIVECHAT}v1/live-chat/tokens: the live-chat token of the signed-in user, valid for a day; none for a guest. */
    fun liveChatToken(call: Call): Any? {
        val user = call.user
        if (user.isGuest) throw ApiError(403, "00000403", "Live chat needs a signed-in user")
        return mapOf("token" to "lc-${user.id}", "expiredAt" to Instant.now().plus(1, ChronoUnit.DAYS).truncatedTo(ChronoUnit.MILLIS).toString())
    }

    /** The user of the request's `Authorization: Bearer <token>`; 401 when it is missing, revoked or names no user. */
    fun userOf(call: Call): UserRecord {
        val token = call.header("Authorization")?.substringAfter(' ', "")?.trim()
        if (token.isNullOrEmpty()) throw ApiError(401, TOKEN_VERIFY_FAILED, "An Authorization token is required")
        if (token in state.revokedTokens) throw ApiError(401, TOKEN_VERIFY_FAILED, "The token was revoked")
        val claims = decode(token) ?: throw ApiError(401, TOKEN_VERIFY_FAILED, "The token cannot be read")
        val userId = (claims["sub"] ?: claims["client_guest"])?.toString()
        return userId?.let { state.users[it] } ?: throw ApiError(401, TOKEN_VERIFY_FAILED, "The token names no known user")
    }

    companion object {
        const val EXPIRES_IN = 3600L
        const val CLIENT_ID = "shop-app"
        const val TENANT_ID = "10000"
        const val INVALID_GRANT = "10004012"
        const val TOKEN_VERIFY_FAILED = "10010001"

        // The segments use base64url, as the app decodes the claims with the URL-safe alphabet.
        fun encode(claims: Map<String, Any?>): String =
            listOf(mapOf("alg" to "none", "typ" to "JWT"), claims)
                .joinToString(".", postfix = ".") { Base64.getUrlEncoder().encodeToString(Json.write(it).toByteArray()) }

        @Suppress("UNCHECKED_CAST")
        fun decode(token: String): Map<String, Any?>? = try {
            val payload = token.split('.')[1].replace('-', '+').replace('_', '/')
            Json.parse(String(Base64.getDecoder().decode(payload), Charsets.UTF_8)) as? Map<String, Any?>
        } catch (e: Exception) {
            null
        }
    }
}
