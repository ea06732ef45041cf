package com.raldeno.farfetchshop.app

import com.raldeno.farfetchshop.AppDriver
import com.raldeno.shopapi.ShopApiServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.raldeno.farfetchshop.app.ReturningUserTest"])
class ReturningUserTest {
    private val server = ShopApiServer(0).start()

    @After
    fun stopServer() = server.stop()

    @Test
    fun newerLegalNoticeIsAgreedToBeforeTheTabs() {
        val driver = AppDriver().apply { pointAppAt("http://127.0.0.1:${server.port}") }
        driver.returningUser()
        driver.launch()
        assertTrue(driver.texts().toString(), "Privacy notice" in driver.texts())

        driver.tap("Agree")
        assertTrue(driver.top is MainActivity)
    }
}
