package com.raldeno.appservice.common

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appservice.ShopApiTest
import com.raldeno.appservice.auth.AuthToken
import com.raldeno.appservice.auth.GrantType
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.models.PriceType
import com.raldeno.shopapi.ApiBase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiClientTest : ShopApiTest() {

    @Test
    fun guestSessionReachesEachApiTypeWithItsToken() = runBlocking {
        // AUTH token request, then ECOMMERCE guest user and benefits and a DRAGON merge, each
        // answered only under its own base and only with the guest's token.
        val guest = ApiClient.accountRepo.createGuest()

        val token = ApiClient.authRepo.token!!
        assertEquals(GrantType.GUEST_USER, token.grantType)
        assertEquals(AuthToken.State.VALID, token.state)
        assertEquals(guest.id, token.jwtClaimValue)
        assertEquals(guest, ApiClient.accountRepo.user)
        assertEquals(token.accessToken, KeyChainStore.loadAuthToken()?.accessToken)
        assertEquals(guest.id, ApiClient.accountRepo.fetchGuest().id)
    }

    @Test
    fun dragonEnvironmentSettingPointsTheClientAtAnotherServer() {
        // Set up against a closed local port; the debug setting then moves DRAGON and the types
        // built on it to the stand-in while the client is running.
        ApiClient.setup(object : ServiceConfigurable {
            override val dragonBaseUrl = "http://127.0.0.1:1/dragon/"
            override val authBaseUrl = server.baseUrl(ApiBase.AUTH)
        })
        KeyValueStore.dragonEnvironment = server.baseUrl(ApiBase.DRAGON)

        ApiClient.resetBaseUrl()

        val guest = ApiClient.accountRepo.user
        assertNotNull(guest)
        assertEquals(guest?.id, ApiClient.authRepo.token?.jwtClaimValue)
        assertEquals(guest?.bagId, runBlocking { ApiClient.bagRepo.fetchBag() }.id)
    }

    @Test
    fun priceAndGenderTypesAreReadByTheClientsOwnAdapters() {
        // PriceTypeAdapter and GenderTypeAdapter, not the enum fallback, read these: a price type
        // ordinal and a plural lower-case gender.
        assertEquals(PriceType.SALE, ApiClient.moshi.adapter(PriceType::class.java).fromJson("1"))
        assertEquals(GenderType.MAN, ApiClient.moshi.adapter(GenderType::class.java).fromJson("\"men\""))
    }
}
