package com.raldeno.farfetchshop.deeplink

import android.net.Uri
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.farfetchshop.AppTest
import com.raldeno.farfetchshop.R
import com.raldeno.productslice.fragments.ProductDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Links opened while the app runs, each through the launcher's VIEW intent as Android delivers it. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.raldeno.farfetchshop.deeplink.DeepLinkTest"])
class DeepLinkTest : AppTest() {
    @Test
    fun linksOpenTheirPageOrTabOrFallBack() {
        driver.launchAsReturningUser()
        val tabs = driver.top!!.findViewById<BottomNavigationView>(R.id.bottom_nav)

        // custom scheme: a tab
        driver.launch("raldeno://internal/bag")
        assertEquals(R.id.bag, tabs.selectedItemId)

        // universal link: the home tab for women
        driver.launch("https://www.shop.example/cn/shopping/women/items")
        assertEquals(R.id.home, tabs.selectedItemId)

        // the same with the page's extension and a query holding a dot
        driver.launch("raldeno://internal/bag")
        driver.launch("https://www.shop.example/cn/shopping/women/items.aspx?q=v1.2")
        assertEquals(R.id.home, tabs.selectedItemId)

        // a product link without a product id: the app stays where it is
        driver.launch("https://www.shop.example/cn/shopping/items")
        assertFalse(driver.texts().toString(), Navigator.getTopFragment() is ProductDetailFragment)

        // app://internal page
        driver.launch("app://internal/web-view?url=${Uri.encode("http://127.0.0.1/")}&title=Linked")
        assertTrue(driver.texts().toString(), "Linked" in driver.texts())

        // a pandakit page, with the arguments its route carries
        driver.launch("app://internal/panda-web?url=${Uri.encode("http://127.0.0.1/")}&title=Policy")
        assertTrue(driver.texts().toString(), "Policy" in driver.texts())

        // a page that is not there: its fallback
        val fallback = "app://internal/web-view?url=${Uri.encode("http://127.0.0.1/")}&title=Fallback"
        driver.launch("farfetchcn://internal/nowhere?fallback=${Uri.encode(fallback)}")
        assertTrue(driver.texts().toString(), "Fallback" in driver.texts())
    }
}

/** An email's tracked link: the email host (the stand-in, by the email environment setting) answers the page it leads to. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.raldeno.farfetchshop.deeplink.EmailLinkTest"])
class EmailLinkTest : AppTest() {
    @Test
    fun anEmailLinkOpensThePageItTracksAndAnUnknownOneNothing() {
        driver.launchAsReturningUser()
        val tabs = driver.top!!.findViewById<BottomNavigationView>(R.id.bottom_nav)

        // a link the host does not track: the app stays where it is
        driver.launch("https://email.shop.example/pub/cc?_ri_=X0Gzc2X-no-such-link")
        driver.settleUntil { "GET /email/pub/cc 404" in server.requests }
        driver.settle()
        assertEquals(R.id.home, tabs.selectedItemId)

        driver.launch("https://email.shop.example/pub/cc?_ri_=X0Gzc2X-your-bag")
        driver.settleUntil { tabs.selectedItemId == R.id.bag }
        assertEquals(listOf("GET /email/pub/cc 404", "GET /email/pub/cc 200"), server.requests.filter { "/email/" in it })
    }
}
