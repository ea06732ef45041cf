package com.raldeno.farfetchshop.app

import com.raldeno.farfetchshop.AppTest
import com.raldeno.shopapi.ShopData
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The app compares legal versions of two parts ("major.minor"); the stand-in's notice is
// served here as version 1.0.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.raldeno.farfetchshop.app.ReturningUserTest"])
class ReturningUserTest : AppTest(shopDataWithLegalVersion("1.0")) {
    @Test
    fun newerLegalNoticeIsAgreedToBeforeTheTabs() {
        driver.returningUser()
        driver.launch()
        assertTrue(driver.texts().toString(), "Privacy notice" in driver.texts())
        assertTrue(driver.top is StartActivity)

        driver.perform("tap:Agree")
        assertTrue(driver.top is MainActivity)
    }
}

private fun shopDataWithLegalVersion(version: String): ShopData = ShopData.load().apply {
    contents.filter { (it["code"] as String).startsWith("legal-in-app-notification") }.forEach { content ->
        @Suppress("UNCHECKED_CAST")
        val fields = ((content["components"] as List<Map<String, Any?>>).first()["fields"]) as Map<String, Any?>
        @Suppress("UNCHECKED_CAST")
        (fields["legalVersion"] as MutableMap<String, Any?>)["value"] = version
    }
}
