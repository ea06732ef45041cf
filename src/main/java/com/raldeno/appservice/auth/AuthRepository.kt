/*
 * Obtains, stores, refreshes and revokes the app's auth token through an injected auth service,
 * saving tokens with KeyChainStore. A one-slot channel, pendingRequests, serializes token work: a
 * caller sends into it to take the slot and then receives from it, or replaces the channel, to
 * free it, so concurrent callers suspend in between. withValidToken chooses by the current token's
 * state between reusing it, refreshing it and requesting a new one. refreshAccessToken falls back
 * to a new request on an invalid grant, and requestAuthToken re-logs in with stored credentials or
 * fetches a guest token. Explicit sign-in methods go through requestTokenFlow, which frees the
 * slot by cancelling and recreating the channel.
 */
package com.raldeno.appservice.auth

import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.ApiRepository
import com.raldeno.appservice.common.KeyChainStore
import com.raldeno.appservice.common.toResponseException
import com.raldeno.appservice.facebook.FacebookSocialInfo
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.Channel
import retrofit2.HttpException

class AuthRepository(
  private val authService: AuthService = ApiClient.retrofit.create(AuthService::class.java),
) : ApiRepository {
  /**
   * Maps each grant type to a space-separated scope string; request builders read it with `!!`, so
   * any grant type they use must have an entry here.
   */
  val scopes = mutableMapOf<GrantType, String>()

  /**
   * Loaded from KeyChainStore at construction; changed only by a persisting requestNewAuthToken or
   * by clearToken.
   */
  var token: AuthToken? = KeyChainStore.loadAuthToken()
    private set

  /**
   * Capacity 1 makes this a mutex: the first send fills the buffer and any further send suspends
   * until a receive empties it.
   */
  private var pendingRequests = Channel<Unit>(1)
  /**
   * Shared by every refreshAccessToken call on this instance, including its recursive retries.
   */
  private var retryCount = 0

  init {
    // Map scopes to grant types
    setScopes(CLIENT_SCOPE_SET, setOf(GrantType.GUEST_USER))
    setScopes(
      USER_SCOPE_SET,
      setOf(
        GrantType.PASSWORD,
        GrantType.SMS_CODE,
        GrantType.WECHAT,
        GrantType.REFRESH_TOKEN,
        GrantType.FACEBOOK,
        GrantType.OPEN_ID
      )
    )
    // Published only after both setScopes calls have filled the map.
    AuthToken.grantTypeScopes = scopes
  }
  
  /**
   * The completion runs only once a token is obtained; any failure from refreshing or requesting
   * propagates and the completion is skipped.
   */
  suspend fun withValidToken(completion: (AuthToken) -> Unit) {
    val validToken: AuthToken = token?.run {
      when (state) {
        AuthToken.State.VALID -> this
        AuthToken.State.NEED_REFRESH -> refreshAccessToken()
        AuthToken.State.INVALID -> requestAuthToken()
      }
    } ?: requestAuthToken()
    completion(validToken)
  }

  suspend fun fetchGuestToken(): AuthToken {
    val grantType = GrantType.GUEST_USER
    return requestNewAuthToken(GuestUserRequest(scopes[grantType]!!, grantType), true, false)
  }

  suspend fun fetchPasswordToken(username: String, password: String, needPersist: Boolean): AuthToken {
    val grantType = GrantType.PASSWORD
    return requestNewAuthToken(
      UserPasswordRequest(
        scope = scopes[grantType]!!,
        username = username,
        password = password,
        grantType = grantType
      ),
      needPersist,
      false
    )
  }

  suspend fun requestNewAuthToken(
    requestBody: AuthRequest,
    needPersist: Boolean = true,
    isAutoRegistration: Boolean = false,
  ): AuthToken {
    // Sent only for auto-registration; otherwise the header value is null.
    val customHeader = if (isAutoRegistration) { "auto-registration" } else { null }

    return try {
      authService.requestToken(requestBody, customHeader).apply {
        // The returned token records which grant type produced it; requestAuthToken later uses
        // this to choose how to renew it.
        grantType = requestBody.grantType
        if (needPersist) {
          token = this
          KeyChainStore.saveAuthToken(this)
        }
      }
    } catch (e: Exception) {
      Logger.error("Request new access token error", e)
      // HTTP errors are converted through toResponseException(AuthException), so callers can
      // compare against AuthException values such as InvalidGrant.
      throw if (e is HttpException) {
        e.toResponseException(AuthException)
      } else {
        e
      }
    }
  }

  /**
   * cancel drops the buffered slot and wakes every suspended sender with a CancellationException;
   * the new empty channel lets the next send proceed at once.
   */
  fun cancelPendingRequests() {
    pendingRequests.cancel()
    pendingRequests = Channel(1)
  }

  fun clearToken() {
    token = null
    KeyChainStore.clearAuthToken()
  }

  fun postTokenInvalidEvent() {
    EventBus.post(AuthEvent::class) {
      it.onTokenInvalid()
    }
  }

  suspend fun refreshAccessToken(): AuthToken {
    // A token without a refresh value cannot be refreshed, and neither can a missing token.
    if (token?.refreshTokenOrLocal == null) {
      throw AuthException.InvalidGrant
    }

    if (token?.state == AuthToken.State.VALID) {
      return token!!
    }
    
    val grantType = GrantType.REFRESH_TOKEN
    val request = RefreshRequest(
      scope = scopes[grantType]!!,
      refreshToken = token!!.refreshTokenOrLocal!!,
      grantType = grantType
    )
    return try {
      requestNewAuthToken(request).apply {
        retryCount = 0
      }
    } catch (e: Exception) {
      when {
        // A rejected refresh token falls back to re-login with the REFRESH_TOKEN grant type, which
        // uses stored username and password.
        e is AuthException && e == AuthException.InvalidGrant -> {
          requestAuthToken(grantType)
        }
        // Up to two retries on timeout, so at most three attempts; the count resets after a
        // success or a final error.
        e is SocketTimeoutException && retryCount < 2 -> {
          retryCount++
          refreshAccessToken()
        }
        else -> {
          retryCount = 0
          Logger.error("Refresh access token error", e)
          throw e
        }
      }
    }
  }

  suspend fun enqueueTokenRequest(completion: (AuthToken) -> Unit) {
    try {
      // After the ACTION BLOCKS until this call completes. Meaning, if 3 requests were initiated,
      // only 1 will be executed and the other two will be suspended but active
      pendingRequests.send(Unit)
      try {
        // Obtain a valid token while holding the `pendingRequests` slot
        withValidToken { completion(it) }

        // After the ACTION BLOCKS above until call completes it will be free and be
        // resume execution
        pendingRequests.receive()
      } catch (e: Exception) {
        // An invalid grant cancels all pending requests; other errors release the slot
        when (e) {
          // The slot is not released here; cancelPendingRequests cancels every waiter instead, and
          // those waiters end in the outer catch below.
          AuthException.InvalidGrant -> {
            cancelPendingRequests()
            throw e
          }
          else -> {
            // Other exceptions: release the slot and rethrow
            pendingRequests.receive()
            throw e
          }
        }
      }
    } catch (e: CancellationException) {
      // Cancelled callers return normally without calling their completion.
      Logger.error("Pending auth requests are cancelled", e)
    }
  }

  /**
   * With no token and no argument, the grant type defaults to GUEST_USER.
   */
  suspend fun requestAuthToken(authGrantType: GrantType? = token?.grantType): AuthToken {
    var grantType = authGrantType ?: GrantType.GUEST_USER
    if (token?.state == AuthToken.State.VALID) {
      return token!!
    }

    val newToken = when (grantType) {
      GrantType.GUEST_USER,
      GrantType.CLIENT_CREDENTIALS -> {
        if (token?.state == AuthToken.State.INVALID) {
          // A guest token already marked INVALID is reported to listeners before a new guest token
          // is fetched.
          postTokenInvalidEvent()
        }
        return fetchGuestToken()
      }
      GrantType.PASSWORD,
      GrantType.SMS_CODE,
      GrantType.WECHAT,
      GrantType.FACEBOOK,
      GrantType.OPEN_ID,
      GrantType.REFRESH_TOKEN -> {
        // For example, an expired token obtained via WECHAT is renewed here by a password login
        // with the saved credentials, and that new token is persisted.
        val username = KeyChainStore.loadUsername()
        val password = KeyChainStore.loadPassword()
        try {
          if (username == null || password == null) {
            clearToken()
            postTokenInvalidEvent()
            throw AuthException.InvalidGrant
          }
          fetchPasswordToken(username, password, true)
        } catch (e: AuthException) {
          // Any AuthException from the login, including server errors, is reported as
          // InvalidGrant.
          throw AuthException.InvalidGrant
        }
      }
    }

    return newToken
  }

  /**
   * The slot is freed by replacing the channel rather than by a receive, so callers queued in
   * enqueueTokenRequest at that moment are cancelled instead of resumed.
   */
  suspend fun <T> requestTokenFlow(requestToken: suspend () -> T): T {
    pendingRequests.send(Unit)
    return try {
      requestToken()
    } finally {
      cancelPendingRequests()
    }
  }

  suspend fun requestGuestToken(): AuthToken {
    return requestTokenFlow {
      fetchGuestToken()
    }
  }

  suspend fun requestUserTokenByFacebook(
    facebookToken: String,
    facebookSocialInfo: FacebookSocialInfo,
    ffToken: String? = null,
    needPersist: Boolean = true
  ): AuthToken {
    return requestTokenFlow {
      // No scope is passed with this request.
      requestNewAuthToken(
        FacebookRequest(
          assertion = facebookToken,
          facebookSocialInfo = facebookSocialInfo,
          ffToken = ffToken
        ),
        needPersist,
        false
      )
    }
  }

  suspend fun requestUserTokenByOneClickAssertion(
    assertion: String,
  ): AuthToken {
    return requestTokenFlow {
      val grantType = GrantType.OPEN_ID
      // Always persisted and always sent with the auto-registration header.
      requestNewAuthToken(
        OneClickRequest(
          scope = scopes[grantType]!!,
          assertion = assertion
        ),
        true,
        true
      )
    }
  }

  suspend fun requestUserTokenBySmsCode(
    phoneNumber: String,
    smsCode: String,
    isAutoRegistration: Boolean,
    needPersist: Boolean = true
  ): AuthToken {
    return requestTokenFlow {
      val grantType = GrantType.SMS_CODE

      return@requestTokenFlow requestNewAuthToken(
        PhoneSmsRequest(
          scope = scopes[grantType]!!,
          phoneNumber = phoneNumber,
          smsCode = smsCode,
          grantType = grantType
        ),
        needPersist,
        isAutoRegistration
      )
    }
  }

  suspend fun requestUserTokenByPassword(
    username: String,
    password: String,
    needPersist: Boolean = true
  ): AuthToken {
    return requestTokenFlow {
      fetchPasswordToken(username, password, needPersist)
    }
  }

  suspend fun requestUserTokenByWeChat(
    assertion: String,
    openid: String,
    ffToken: String? = null,
    needPersist: Boolean = true
  ): AuthToken {
    return requestTokenFlow {
      val grantType = GrantType.WECHAT

      requestNewAuthToken(
        WeChatRequest(
          scope = scopes[grantType]!!,
          assertion = assertion,
          openid = openid,
          ffToken = ffToken,
          grantType = grantType
        ),
        needPersist,
        false
      )
    }
  }

  suspend fun revokeAuthToken() {
    // Requires a non-null token; the `!!` below throws otherwise.
    pendingRequests.send(Unit)

    val request = RevokeRequest(
      token = token!!.refreshTokenOrLocal ?: token!!.accessTokenNonNull,
      tokenTypeHint = if (token!!.hasRefreshToken()) {
        RevokeRequest.TypeHint.REFRESH_TOKEN
      } else {
        RevokeRequest.TypeHint.ACCESS_TOKEN
      }
    )

    // A failed revoke is only logged; the local token is cleared and the slot reset either way.
    try {
      authService.revokeToken(request)
    } catch (e: Exception) {
      Logger.error("Revoke auth token error", e)
    } finally {
      clearToken()
      cancelPendingRequests()
    }
  }

  /**
   * Every listed grant type gets the same string, and a later call overwrites earlier entries; for
   * example, scopes with raw values "a" and "b" give "a b".
   */
  fun setScopes(scopes: Set<Scope>, grantTypes: Set<GrantType>) {
    grantTypes.forEach {
      this.scopes[it] = scopes.joinToString(" ") { scope -> scope.rawValue }
    }
  }

  /**
   * Does not persist the result, so the stored token is unchanged; the slot is released with
   * receive, so queued callers resume rather than being cancelled.
   */
  suspend fun validateUserTokenByPassword(username: String, password: String): AuthToken {
    pendingRequests.send(Unit)
    try {
      return fetchPasswordToken(username, password, false)
    } finally {
      pendingRequests.receive()
    }
  }
}
