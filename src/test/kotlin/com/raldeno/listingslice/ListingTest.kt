package com.raldeno.listingslice

import com.raldeno.appkit.navigator.Navigator
import com.raldeno.farfetchshop.AppTest
import com.raldeno.farfetchshop.app.TestPandaApplication
import com.raldeno.productslice.fragments.ProductDetailFragment
import com.raldeno.shopapi.ShopData
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The listing slice's jobs as the app joins them, against the shop-API stand-in. One job a class: each class
 * runs in a JVM of its own, as the app's process-wide singletons carry one application into the next.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = TestPandaApplication::class,
    instrumentedPackages = ["com.raldeno.listingslice.ListingTest", "com.raldeno.listingslice.SearchTest", "com.raldeno.listingslice.BrandNewInTest", "com.raldeno.listingslice.SearchNothingFoundTest", "com.raldeno.listingslice.VisualSearchTest", "com.raldeno.listingslice.VisualSearchNoFrameTest", "com.raldeno.listingslice.FilterSizesTest"],
    qualifiers = "w360dp-h640dp-xhdpi",
)
abstract class ListingTest(data: ShopData = ShopData.load()) : AppTest(data) {

    protected fun texts() = driver.texts()

    /** Settles until [condition] holds, for up to 30 s. */
    protected fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Not reached; on screen: ${texts()}" }
            driver.settle(1_000)
        }
    }

}

// the suggestions' Compose list is laid out only when drawn: real graphics draw it, as a phone does
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SearchTest : ListingTest() {
    @Test
    fun searchSuggestsFromTheCatalogueAndOpensTheListing() {
        driver.launchAsReturningUser()
        driver.tapIfShown("Later")
        driver.launch("raldeno://internal/search")
        // the department's hot terms
        until { "Coats" in texts() }

        // a search term's link opens its listing
        driver.tap("Bags")
        until { "Quilted shoulder bag" in texts() }
        driver.back()
        until { "Coats" in texts() }

        // a brand that the typed text names (not among the hot terms), then its listing
        driver.type("", "atelier")
        until { "Atelier Nord" in texts() }
        driver.tap("Atelier Nord")
        until { "Wool wrap coat" in texts() }
        assertFalse(texts().toString(), "Silk slip dress" in texts())

        // a piece's tap opens its product page
        driver.tap("Wool wrap coat")
        until { Navigator.getTopFragment() is ProductDetailFragment && "Buy now" in texts() }

        // a slip that names no brand or category (no percolation) lists the brand that did-you-mean offers
        driver.launch("raldeno://internal/search")
        driver.type("", "maison lnue")
        driver.tap("Search")
        until { "Showing results for \"maison lnue\"" in texts() && "Silk slip dress" in texts() }

        // a hot term finds its pieces by the search's rule (full price while no sale is on)
        driver.launch("raldeno://internal/search")
        until { "Boots" in texts() }
        driver.tap("Boots")
        until { "Leather ankle boots" in texts() }
    }

}

class BrandNewInTest : ListingTest() {
    @Test
    fun brandLinksOpenTheBrandListingAndItsNewIn() {
        driver.launchAsReturningUser()
        driver.tapIfShown("Later")
        // the CMS maps a universal link's brand name to the brand
        driver.launch("https://www.shop.example/cn/shopping/women/maison-lune/items")
        assertTrue(texts().toString(), "Silk slip dress" in texts())
        assertFalse(texts().toString(), "Wool wrap coat" in texts())

        // the brand's new-in page: the brands with new pieces, the chosen one's pieces and their categories
        driver.launch("app://internal/brand-new-in?brandId=2001&gender=women")
        assertTrue(texts().toString(), "Atelier Nord" in texts() && "Maison Lune" in texts())
        assertTrue(texts().toString(), "Wool wrap coat" in texts() && "Clothing" in texts())
        // another brand: only its pieces of its new-in dates (not its older dress)
        driver.tap("Maison Lune")
        until { "Quilted shoulder bag" in texts() && "Bags" in texts() }
        assertFalse(texts().toString(), "Silk slip dress" in texts())
    }

}

class SearchNothingFoundTest : ListingTest() {
    @Test
    fun searchingWhatNoneHasSaysSo() {
        driver.launchAsReturningUser()
        // a query that the stand-in finds nothing for: no listing opens
        driver.launch("https://www.shop.example/cn/shopping/women/search/items?q=zzzz")
        assertTrue(texts().toString(), "No items match your selection" in texts())
    }

}

class VisualSearchTest : ListingTest() {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun visualSearchListsTheCatalogueByThePicture() {
        driver.launchAsReturningUser()
        driver.tapIfShown("Later")
        driver.launch("app://internal/visual-search")
        driver.tapIfShown("Allow")
        driver.perform("tap:Album")
        driver.tapIfShown("Allow")
        driver.perform("allow")
        driver.perform("pick:black")
        // the black pieces (by their prices), not the navy jacket on its light background
        val shown = texts()
        assertTrue(shown.toString(), listOf("¥8,900", "¥5,100", "¥12,500", "¥4,800").all { it in shown })
        assertFalse(shown.toString(), "¥7,400" in shown)
    }
}

class VisualSearchNoFrameTest : ListingTest() {
    @Test
    fun aPhotoTakenBeforeTheCameraShowsAFrameOffersARetry() {
        driver.launchAsReturningUser()
        driver.tapIfShown("Later")
        driver.launch("app://internal/visual-search")
        driver.tapIfShown("Allow")
        driver.perform("allow")
        // no frame to search by: the loader says so rather than loading for ever
        driver.tap("Take photo")
        until { "Something went wrong. Please try again." in texts() }
    }
}

class FilterSizesTest : ListingTest(shopDataWithTwelveBootSizes()) {
    @Test
    fun theSizeFilterShowsNineSizesUntilShowMore() {
        driver.launchAsReturningUser()
        driver.tapIfShown("Later")
        driver.launch("app://internal/listing?categories=136301")
        driver.tap("Refine")
        until { "Show more" in texts() }
        assertTrue(texts().toString(), "43" in texts() && "46" !in texts())
        driver.tap("Show more")
        until { "46" in texts() && "Show less" in texts() }
    }
}

/** The EU scale with twelve sizes, 35 to 46, all of them in stock for the ankle boots. */
@Suppress("UNCHECKED_CAST")
private fun shopDataWithTwelveBootSizes(): ShopData = ShopData(ShopData.load().root.also { root ->
    (root["scales"] as List<MutableMap<String, Any?>>).single { it["id"] == "220" }["sizes"] = (35..46).map { listOf("$it", "$it") }
    (root["products"] as List<MutableMap<String, Any?>>).single { it["id"] == "18200105" }["stock"] = (35..46).associate { "$it" to 1 }
})
