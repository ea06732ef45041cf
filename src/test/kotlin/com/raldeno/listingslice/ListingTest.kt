package com.raldeno.listingslice

import com.raldeno.farfetchshop.AppTest
import com.raldeno.farfetchshop.app.TestPandaApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The listing slice's jobs as the app joins them, against the shop-API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestPandaApplication::class, instrumentedPackages = ["com.raldeno.listingslice.ListingTest"])
class ListingTest : AppTest() {
    @Test
    fun searchLinkListsTheMatchingProducts() {
        driver.launchAsReturningUser()
        driver.launch("https://www.shop.example/cn/shopping/women/search/items?q=coat")
        println("TEXTS " + driver.texts())
        assertTrue(driver.texts().toString(), "Wool wrap coat" in driver.texts())
    }
}
