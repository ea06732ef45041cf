package com.raldeno.farfetchshop.app

import com.raldeno.farfetchshop.AppDriver
import com.raldeno.shopapi.ShopApiServer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.raldeno.farfetchshop.app.SplashRetryTest"])
class SplashRetryTest {

    @Test
    fun splashOffersRetryWhileTheServerIsDownAndGoesOnOnceItIsUp() {
        val port = ServerSocket(0).use { it.localPort }
        val driver = AppDriver().apply { pointAppAt("http://127.0.0.1:$port") }
        driver.launch()
        driver.perform("tap:Agree and continue")
        assertTrue(driver.texts().toString(), "Retry" in driver.texts())

        val server = ShopApiServer(port).start()
        try {
            driver.perform("tap:Retry")
            assertTrue(driver.texts().toString(), "Shop Women" in driver.texts())
        } finally {
            server.stop()
        }
    }
}
