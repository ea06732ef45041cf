package com.raldeno.appservice.auth

import com.raldeno.appkit.store.EncryptedKeyValueStore
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.user.getUser

const val AUTH_SCOPE_SEPARATOR = " "
private const val EXPIRE_TIME_OFFSET = 60

val AuthToken.isSameScope: Boolean
get() {
  // Splits on a single space, the same as AUTH_SCOPE_SEPARATOR. The result is false when grantType
  // has no entry in grantTypeScopes.
  val scopes = AuthToken.grantTypeScopes[grantType]?.split(" ")
  return scopes?.all { this.scopes.contains(it) } ?: false
}

val AuthToken.isValid: Boolean
get() {
  val user = EncryptedKeyValueStore.getUser()
  val guestUserId: String? = user?.id
  // A guest token needs its jwtClaimValue to match the stored user id. Client-credentials tokens
  // never count as valid here.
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
  if (currentTimeSecond < issuedAt) {
    // When no server time is known, the device time is kept.
    ApiClient.serverTimeSecond?.let { currentTimeSecond = it }
  }
  return currentTimeSecond
}
