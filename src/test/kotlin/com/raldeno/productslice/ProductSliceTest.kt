package com.raldeno.productslice

import android.net.Uri
import android.widget.TextView
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.farfetchshop.AppTest
import com.raldeno.farfetchshop.app.TestPandaApplication
import com.raldeno.bagslice.fragments.BagFragment
import com.raldeno.loginslice.fragments.NewLoginFragment
import com.raldeno.pandakit.navigations.ProductDetailParameter
import com.raldeno.productslice.fragments.BackInStockFragment
import com.raldeno.productslice.fragments.ProductDetailFragment
import com.raldeno.productslice.fragments.ProductDetailFragmentShareBtn
import com.raldeno.productslice.fragments.PromotionDetailFragment
import com.raldeno.productslice.fragments.SizeGuideFragment
import com.raldeno.productslice.model.PromoCodeUiState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The product slice's jobs as the app joins them: its pages opened by their links and routes from a
 * started app, against the shop-API stand-in. One job a class: each class runs in a JVM of its own, as the
 * app's process-wide singletons carry one application into the next.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = TestPandaApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
abstract class ProductSliceTest : AppTest() {

    protected val top get() = Navigator.getTopFragment()

    /**
     * Runs the app until [done] holds, for at most 30 s (the stand-in answers on other threads). The screen
     * is drawn each round, as on a phone: the product page's composables lay out what they draw.
     */
    protected fun eventually(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            driver.screenshot(File("target/run/product-test.png"))
            if (done() || System.currentTimeMillis() > end) return done()
            driver.settle(1_000)
        }
    }

    protected fun shows(text: String) = eventually { driver.texts().any { it == text } }

    protected fun openProduct(id: String) {
        driver.launch("raldeno://internal/productdetail/$id")
        assertTrue(driver.texts().toString(), eventually { top is ProductDetailFragment })
        driver.tapIfShown("Later")
    }

    protected fun tap(text: String) {
        assertTrue(driver.texts().toString(), shows(text))
        // as a user scrolls the page to it
        driver.scrollTo(text)
        driver.tap(text)
        driver.settle()
    }
}

class ProductPageTest : ProductSliceTest() {
    @Test
    fun productPageOpensByItsLinksWithRankingOutfitAndPromotions() {
        driver.launchAsReturningUser()
        openProduct("18200101")
        assertTrue(driver.texts().toString(), shows("Wool wrap coat"))
        assertTrue(shows("No. 2 in Coats bestsellers"))
        assertTrue(shows("Shop the look"))
        // the shop's promises under the size row open their detail
        tap("Free returns")
        assertTrue(driver.texts().toString(), shows("Free returns within 14 days"))
        assertTrue(shows("Final sale items"))
        driver.back()

        // the shop's universal link of another piece, which carries two promotions
        driver.launch("https://www.shop.example/cn/shopping/women/check-trench-coat-item-18200102")
        assertTrue(driver.texts().toString(), shows("Check trench coat"))
        assertTrue(shows("No. 1 in Coats bestsellers"))
        assertTrue(shows("Extra 10% off outerwear"))
        assertTrue(shows("CNY 500 off with a code"))

        // a signed-in user's tap on the promotions row opens their detail, grouped by how they apply
        driver.signIn("ada@example.com")
        tap("Promotions")
        assertTrue(driver.texts().toString(), eventually { top is PromotionDetailFragment })
        assertTrue(driver.texts().toString(), shows("Applied automatically"))
        assertTrue(shows("Promo codes"))
        // the promo code's coupon (a view inside the sheet) carries the code to copy
        val codes = (top as PromotionDetailFragment).viewModel.uiState.value!!.groupList.last().list
        assertEquals(listOf("COAT500"), codes.map { (it as PromoCodeUiState).couponUiState.promoCode })
    }
}

class AddToBagTest : ProductSliceTest() {
    @Test
    fun chosenSizeGoesToTheBagAndTheRecommendationsFollow() {
        // a guest's add to bag asks to sign in first (loginslice)
        driver.signIn("ada@example.com")
        driver.launchAsReturningUser()
        openProduct("18200101")
        tap("3 sizes available")
        // the sold-out size is not offered, the others are
        assertTrue(shows("M"))
        assertFalse(driver.texts().contains("L"))
        tap("S")
        tap("Add to bag")
        // shown once the stand-in has taken the piece into the bag
        assertTrue(driver.texts().toString(), shows("Added to bag. You may also like"))

        // the sheet's "View bag" opens the Bag tab with the piece
        tap("View bag")
        assertTrue(driver.texts().toString(), eventually { top is BagFragment && "Size: S" in driver.texts() })
    }
}

class AddToBagRefusedTest : ProductSliceTest() {
    @Test
    fun theLastPieceAddedAgainIsRefusedWithItsMessage() {
        driver.signIn("ada@example.com")
        driver.launchAsReturningUser()
        openProduct("18200101")
        tap("3 sizes available")
        tap("XS")
        tap("Add to bag")
        assertTrue(driver.texts().toString(), shows("Added to bag. You may also like"))
        tap("Continue shopping")
        // the stand-in refuses a second of the last piece: its message shows, not the sheet
        tap("Add to bag")
        assertTrue(eventually { (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString() == "No stock available" })
        assertFalse(driver.texts().contains("Added to bag. You may also like"))
    }
}

class AddToBagGuestTest : ProductSliceTest() {
    @Test
    fun sheetReopenedFromItsLandingLinkKeepsItsTexts() {
        driver.launchAsReturningUser()
        openProduct("18200101")
        tap("3 sizes available")
        tap("S")
        // a guest's add to bag opens the sign-in page over the sheet; back opens the sheet again by its saved link
        tap("Add to bag")
        assertTrue(driver.texts().toString(), eventually { top is NewLoginFragment })
        driver.back()
        assertTrue(driver.texts().toString(), shows("Sable Studio"))
    }
}

class PosterTest : ProductSliceTest() {
    @Test
    fun shareSheetsPosterShowsThePieceAndItsCode() {
        driver.launchAsReturningUser()
        openProduct("18200104")
        // the toolbar's share (an icon) opens the share sheet
        ProductDetailFragmentShareBtn(top as ProductDetailFragment).invoke()
        tap("Poster")
        // the poster, kept in the external cache for the share, shows
        assertTrue(driver.texts().toString(), shows("Share the poster"))
        assertTrue(shows("Long-press to scan the code"))
    }
}

class SizeGuideTest : ProductSliceTest() {
    @Test
    fun sizeGuideShowsTheScalesAndTheMeasurementsOfEachSize() {
        driver.launchAsReturningUser()
        openProduct("18200101")
        tap("3 sizes available")
        tap("View measurements")
        assertTrue(driver.texts().toString(), eventually { top is SizeGuideFragment })
        assertTrue(driver.texts().toString(), shows("Chest"))
        // a scale column opens the picker of the category's scales; the choice changes the guide
        tap("Italy")
        tap("China")
        assertTrue(driver.texts().toString(), shows("155/80A"))
    }
}

class BackInStockTest : ProductSliceTest() {
    @Test
    fun backInStockSubscribesTheSoldOutSizeAndShowsItSubscribedLater() {
        driver.launchAsReturningUser()
        openProduct("18200101")
        tap("3 sizes available")
        tap("Size sold out? Notify me when it is back")
        assertTrue(driver.texts().toString(), eventually { top is BackInStockFragment })
        tap("L")
        tap("Notify me")
        // shown once the stand-in has taken the subscription, with its toast
        assertTrue(driver.texts().toString(), shows("Subscribed"))
        assertTrue(shows("We will let you know when it is back in stock"))
    }
}

class ProductRoutesTest : ProductSliceTest() {
    @Test
    fun productRoutesKeepTheirRules() {
        driver.launchAsReturningUser()
        fun parameter(link: String) = ProductSlice.parsedUri(Uri.parse(link), null).getQueryParameter("params")
            ?.let { moshi.adapter(ProductDetailParameter::class.java).fromJson(it) }
        // "merchantid" wins over "merchantId"; the merchant list and share id are carried
        val both = parameter("app://internal/product/x/detail/18200103?merchantid=1&merchantId=2&merchantList=3,4&shareID=s9")!!
        assertEquals("18200103", both.productId)
        assertEquals("1", both.contextMerchantId)
        assertEquals("3,4", both.merchantIds)
        assertEquals("s9", both.shareId)
        assertEquals("2", parameter("app://internal/detail/product/18200103?merchantId=2")!!.contextMerchantId)
        // other links pass unchanged
        val other = Uri.parse("app://internal/product/list")
        assertSame(other, ProductSlice.parsedUri(other, null))
    }
}
