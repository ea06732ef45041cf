package com.raldeno.campaign

import android.net.Uri
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.campaign.dynamiclandingpage.fragments.DynamicLandingFragment
import com.raldeno.farfetchshop.AppTest
import com.raldeno.farfetchshop.app.TestPandaApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The campaign part's jobs as the app joins them (CampaignSlice's links, its pages in the graphs), against
 * the shop-API stand-in. One job a class: each class runs in a JVM of its own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = TestPandaApplication::class,
    instrumentedPackages = ["com.raldeno.campaign.CampaignTest", "com.raldeno.campaign.BillboardTest", "com.raldeno.campaign.DynamicLandingTest"],
    qualifiers = "w360dp-h640dp-xhdpi",
)
abstract class CampaignTest : AppTest() {

    protected fun texts() = driver.texts()

    /** Whether the stand-in answered a GET of [path] with 200. */
    protected fun served(path: String) = server.requests.any { it.startsWith("GET ") && it.endsWith("$path 200") }
}

class BillboardTest : CampaignTest() {
    @Test
    fun billboardLinksOpenTheIndexAndItsRankedListings() {
        driver.launchAsReturningUser()

        // the index: the women's hero banners, then each billboard's category tabs over its ranked products
        driver.launch("app://internal/billboard?gender=women")
        driver.settleUntil { "New in" in texts() && "Clothing" in texts() }
        // the wished ranking leads with a piece of a seeded wish list (ada's trench coat)
        assertTrue(texts().toString(), "Check trench coat" in texts())

        // a category billboard: the category and its sub-categories as tabs, ranked by units sold, a discount as the label
        driver.launch("raldeno://internal/billboard/category/135967?type=hotselling&gender=women")
        driver.settleUntil { "Coats" in texts() && "Dresses" in texts() }
        val ranked = listOf("Pleated midi dress", "Wool wrap coat", "Check trench coat", "Silk slip dress")
        assertEquals(texts().toString(), ranked, texts().filter { it in ranked })
        assertEquals(texts().toString(), "-19%", texts()[texts().indexOf("Pleated midi dress") - 2])
        assertFalse(texts().toString(), "Padded field jacket" in texts())

        // a brand billboard: only the brand's pieces, then its entry back to all billboards
        driver.launch("raldeno://internal/billboard/brand/2002?type=hotselling&gender=women")
        driver.settleUntil { "Silk slip dress" in texts() }
        assertFalse(texts().toString(), "Wool wrap coat" in texts())
        assertTrue(server.requests.toString(), served("v1/marketing/rankings/brands"))

        // the newest pieces; a category with no pieces of the gender ends on the retry page
        driver.launch("raldeno://internal/billboard/listing/newin?gender=men")
        driver.settleUntil { "Wool scarf" in texts() }
        driver.launch("raldeno://internal/billboard/category/136400?type=hotselling&gender=women")
        driver.settleUntil { "Retry" in texts() }
    }
}

class DynamicLandingTest : CampaignTest() {
    @Test
    fun landingLinksOpenTheLandingPageWithItsTabsProducts() {
        driver.launchAsReturningUser()

        // the universal link: the page's title, its tabs and the first tab's products of the gender
        driver.launch("https://westore.shop-cn.example/dynamiclanding?gender=women&key=autumn-edit")
        driver.settleUntil { "The autumn edit" in texts() && "Shoes" in texts() }
        driver.settleUntil { "Wool wrap coat" in texts() }
        assertFalse(texts().toString(), "Padded field jacket" in texts())
        assertTrue(server.requests.toString(), served("v2/recommendations/products"))

        // by its route: another page, a single tab shown as its title; an unknown key falls back to the first page
        driver.launch("raldeno://internal/dynamic-landing?gender=men&key=gift-guide")
        driver.settleUntil { "Gift guide" in texts() && "Leather card holder" in texts() }
        driver.launch("raldeno://internal/dynamic-landing?gender=men&key=no-such-page")
        driver.settleUntil { "The autumn edit" in texts() && "Jackets" in texts() }
        // a seed product id holding a URL-special character ('#', encoded in the link) leaves the params whole,
        // and the page passes the link on as a link, not encoded once more
        driver.launch("raldeno://internal/dynamic-landing?gender=men&key=gift-guide&seed_pid=12%2334")
        driver.settleUntil { "Gift guide" in texts() && "Leather card holder" in texts() }
        val deeplink = (Navigator.getTopFragment() as DynamicLandingFragment).vm.params?.deeplink
        assertEquals(deeplink, "12#34", Uri.parse(deeplink).getQueryParameter("seed_pid"))
    }
}
