package com.raldeno.appservice

import android.app.Application
import android.content.Context
import android.os.Looper
import com.raldeno.appkit.initAppKit
import com.raldeno.appkit.common.keyStoreSharedPref
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.KeyChainStore
import com.raldeno.appservice.common.ServiceConfigurable
import com.raldeno.appservice.common.dragonEnvironment
import com.raldeno.shopapi.ApiBase
import com.raldeno.shopapi.ShopApiServer
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the shop-API stand-in on 127.0.0.1 and sets [ApiClient] up against it, the way the app
 * does at launch: the base URLs come from the [ServiceConfigurable] handed to ApiClient.setup.
 */
abstract class ShopApiTest {
    lateinit var server: ShopApiServer

    open fun serviceConfig(server: ShopApiServer): ServiceConfigurable = object : ServiceConfigurable {
        override val dragonBaseUrl = server.baseUrl(ApiBase.DRAGON)
        override val authBaseUrl = server.baseUrl(ApiBase.AUTH)
    }

    @Before
    fun startShopApi() {
        val app: Application = RuntimeEnvironment.getApplication()
        initAppKit()
        if (keyStoreSharedPref == null) keyStoreSharedPref = app.getSharedPreferences("keychain", Context.MODE_PRIVATE)
        server = ShopApiServer(0).start()
        // State left by an earlier test of the same process
        KeyChainStore.clearAuthToken()
        KeyChainStore.clearCredentials()
        KeyValueStore.dragonEnvironment = null
        ApiClient.setup(serviceConfig(server))
        ApiClient.accountRepo.clearUser()
    }

    @After
    fun stopShopApi() = server.stop()

    /** Runs the main looper (letting the other threads work) until [condition] holds, for 30 seconds at most. */
    protected fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        var met = condition()
        while (!met && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
            met = condition()
        }
        assertTrue(met)
    }
}
