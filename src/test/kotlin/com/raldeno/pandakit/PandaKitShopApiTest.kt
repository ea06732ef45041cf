package com.raldeno.pandakit

import com.raldeno.appservice.ShopApiTest
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.KeyChainStore
import org.junit.After

/** A shop-API test that signs out at the end, so no token of its stopped server is left to later tests. */
abstract class PandaKitShopApiTest : ShopApiTest() {
    @After
    fun signOut() {
        KeyChainStore.clearAuthToken()
        KeyChainStore.clearCredentials()
        ApiClient.accountRepo.clearUser()
    }
}
