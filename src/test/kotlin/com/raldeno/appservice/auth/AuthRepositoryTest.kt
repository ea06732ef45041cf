package com.raldeno.appservice.auth

import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appservice.ShopApiTest
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.KeyChainStore
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class AuthRepositoryTest : ShopApiTest() {
    private val authRepo get() = ApiClient.authRepo
    private val accountRepo get() = ApiClient.accountRepo

    /** Stores [token] as expired, as a later launch finds it, and sets the client up again. */
    private fun relaunchWithExpired(token: AuthToken, refreshToken: String? = token.refreshTokenOrLocal) {
        KeyChainStore.saveAuthToken(token.copy(_refreshToken = refreshToken, localExpireTime = 1))
        ApiClient.setup(serviceConfig(server))
    }

    @Test
    fun passwordLoginIsRefreshedWhenExpiredAndRevokedOnLogout() = runBlocking {
        val login = authRepo.requestUserTokenByPassword("ann@example.com", "secret")
        assertEquals(GrantType.PASSWORD, login.grantType)
        assertEquals(AuthToken.State.VALID, login.state)
        assertEquals("ann@example.com", accountRepo.fetchUser().username)

        relaunchWithExpired(login)
        assertEquals(AuthToken.State.NEED_REFRESH, authRepo.token?.state)
        assertEquals("ann@example.com", accountRepo.fetchUser().username)
        val refreshed = authRepo.token!!
        assertNotEquals(login.accessToken, refreshed.accessToken)
        assertEquals(AuthToken.State.VALID, refreshed.state)

        authRepo.revokeAuthToken()
        assertNull(authRepo.token)
        assertNull(KeyChainStore.loadAuthToken())
        KeyChainStore.saveAuthToken(refreshed)
        ApiClient.setup(serviceConfig(server))
        try {
            accountRepo.fetchUser()
            fail("a revoked token still works")
        } catch (e: HttpException) {
            assertEquals(401, e.code())
        }
    }

    @Test
    fun smsCodeLoginRegistersANewUser() = runBlocking {
        val token = authRepo.requestUserTokenBySmsCode("+8613800000000", "123456", isAutoRegistration = true)

        assertEquals(GrantType.SMS_CODE, token.grantType)
        assertTrue(token.isAutoRegistration)
        assertEquals("+8613800000000", accountRepo.fetchUser().phoneNumber)
    }

    @Test
    fun rejectedRefreshFallsBackToTheStoredCredentials() = runBlocking {
        KeyChainStore.saveCredentials("bob@example.com", "secret")
        val login = authRepo.requestUserTokenByPassword("bob@example.com", "secret")

        relaunchWithExpired(login, refreshToken = "unknown-refresh-token")

        assertEquals("bob@example.com", accountRepo.fetchUser().username)
        assertEquals(GrantType.PASSWORD, authRepo.token?.grantType)
        assertEquals(AuthToken.State.VALID, authRepo.token?.state)
    }

    @Test
    fun rejectedRefreshWithoutCredentialsClearsTheTokenAndFails() = runBlocking {
        val login = authRepo.requestUserTokenByPassword("carl@example.com", "secret")
        relaunchWithExpired(login, refreshToken = "unknown-refresh-token")

        try {
            accountRepo.fetchUser()
            fail("the request went out without a valid token")
        } catch (e: AuthException) {
            assertSame(AuthException.InvalidGrant, e)
        }
        assertNull(authRepo.token)
    }

    @Test
    fun expiredGuestTokenIsReplacedByANewGuest() = runBlocking {
        val guest = accountRepo.createGuest()
        val invalidated = CountDownLatch(1)
        val listener = object : AuthEvent {
            override fun onTokenInvalid() = invalidated.countDown()
        }
        EventBus.register(AuthEvent::class, listener, Dispatchers.Unconfined)
        try {
            relaunchWithExpired(authRepo.token!!)

            accountRepo.fetchGuestBenefits(guest.id)

            val newGuestId = authRepo.token?.jwtClaimValue
            assertNotEquals(guest.id, newGuestId)
            assertEquals(newGuestId, accountRepo.fetchGuest().id)
            assertTrue(invalidated.await(5, TimeUnit.SECONDS))
        } finally {
            EventBus.unregister(AuthEvent::class, listener)
        }
    }
}
