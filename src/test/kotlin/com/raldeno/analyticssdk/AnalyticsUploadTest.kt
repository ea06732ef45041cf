package com.raldeno.analyticssdk

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.startup.InitializationProvider
import com.raldeno.appkit.common.BuildType
import com.raldeno.appkit.initAppKit
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.ServiceConfigurable
import com.raldeno.analyticssdk.suppliers.OmniTrackingSupplier
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.shopapi.ApiBase
import com.raldeno.shopapi.ShopApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class AnalyticsUploadTest {
    private val shopApi = ShopApiServer(0).start()

    private val analyticsConfig = object : AnalyticsConfigurable {
        override val appsFlyerDevKey = "test-dev-key"
        override val channel = "test"
        override val appsFlyerDomain = "appsflyer.invalid"
        override val currencyCode = "CNY"
        override val installId = "install-1"
        override val castleApiKey = "pk_test"
    }

    @After
    fun tearDown() {
        shopApi.stop()
    }

    private fun awaitThat(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private fun trackPageAction(tid: Int) {
        AnalyticsSdk.trackEvent("PageAction", mapOf("tid" to tid), setOf(Supplier.OMNI_TRACKING))
        awaitThat { OmniTracking.store.directory!!.list()!!.isNotEmpty() }
    }

    @Test
    fun trackedEventsAreUploadedToTheShopApiInReleaseAndToTheDebugTrackingUrlInDebug() {
        // the device is online
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        // Android starts the manifest's providers at process start, Robolectric does not: the app's
        // androidx.startup provider initialises WorkManager and ProcessLifecycleOwner from its meta-data.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.raldeno.farfetchshop.androidx-startup")
        initAppKit(BuildType.RELEASE)
        ApiClient.setup(object : ServiceConfigurable {
            override val dragonBaseUrl = shopApi.baseUrl(ApiBase.DRAGON)
            override val authBaseUrl = shopApi.baseUrl(ApiBase.AUTH)
            override val debugTrackingBaseUrl = shopApi.baseUrl(ApiBase.DEBUG_TRACKING)
        })
        // only the Omni supplier is set up: the others' SDKs would contact their own servers
        OmniTrackingSupplier.applyConfig(analyticsConfig)
        AnalyticsSdk.setValue("10000", Dimension.TENANT_ID, setOf(Supplier.OMNI_TRACKING))
        AnalyticsSdk.setValue("10197", Dimension.CLIENT_ID, setOf(Supplier.OMNI_TRACKING))

        trackPageAction(1)
        // the app comes to the foreground: the upload work is dispatched
        Robolectric.buildActivity(Activity::class.java).setup()
        awaitThat { shopApi.trackings.isNotEmpty() }

        val sent = shopApi.trackings.single() as Map<*, *>
        assertEquals("PageAction", sent["event"])
        assertEquals("install-1", sent["correlationId"])
        assertEquals(10000L, sent["tenantId"])
        assertEquals(1L, (sent["parameters"] as Map<*, *>)["tid"])
        awaitThat { OmniTracking.store.directory!!.list()!!.isEmpty() }

        initAppKit(BuildType.DEBUG)
        trackPageAction(2)
        awaitThat { shopApi.debugTrackings.isNotEmpty() }

        val debugSent = shopApi.debugTrackings.single()
        assertEquals("omnitracking", debugSent["supplier"])
        assertEquals(2L, ((debugSent["request"] as Map<*, *>)["parameters"] as Map<*, *>)["tid"])
        assertEquals(1, shopApi.trackings.size)
    }
}
