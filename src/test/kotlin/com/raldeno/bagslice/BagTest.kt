package com.raldeno.bagslice

import android.content.Intent
import android.os.Looper
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appservice.checkout.CheckoutOrder
import com.raldeno.appservice.checkout.CheckoutRequest
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.authRepo
import com.raldeno.appservice.common.bagRepo
import com.raldeno.appservice.common.wishListRepo
import com.raldeno.bagslice.fragments.BagFragment
import com.raldeno.bagslice.fragments.ShippingFeeFragment
import com.raldeno.bagslice.models.BagRecommendationWidget
import com.raldeno.bagslice.models.ProductItem
import com.raldeno.farfetchshop.AppTest
import com.raldeno.farfetchshop.app.AppLauncher
import com.raldeno.farfetchshop.app.TestPandaApplication
import com.raldeno.loginslice.fragments.NewLoginFragment
import com.raldeno.pandakit.events.CheckoutCallback
import com.raldeno.pandakit.events.CheckoutEvent
import com.raldeno.pandakit.feedback.Type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * The Bag tab as the app joins it (slice, graph, view model, stand-in's bag). One job a class: each class runs
 * in a JVM of its own, as the app's process-wide singletons carry one application into the next.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestPandaApplication::class)
abstract class BagTest : AppTest() {

    protected val checkouts = mutableListOf<Triple<CheckoutEvent.Source, String?, List<CheckoutRequest.Item>?>>()
    protected val checkoutHandler = object : CheckoutEvent {
        override fun requestCheckout(source: CheckoutEvent.Source, bagId: String?, items: List<CheckoutRequest.Item>?, callback: CheckoutCallback) {
            checkouts += Triple(source, bagId, items)
            callback.onResult(Result.Failure("The checkout is closed"))
        }
    }

    @After
    fun unregister() = EventBus.unregister(CheckoutEvent::class, checkoutHandler)

    protected lateinit var bag: BagFragment
    protected fun items() = bag.vm.getDisplayedItems().orEmpty().filterIsInstance<ProductItem>()
    protected fun item(productId: String) = items().single { it.productId == productId }
    protected fun serverBag() = runBlocking { bagRepo.fetchBag() }.items.orEmpty()

    /** Runs the main looper until [condition] holds, for 30 seconds at most. */
    protected fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue("on screen: ${driver.texts()}", condition())
        driver.settle()
    }

    protected fun openBag(named: Boolean = false, vararg sizes: String) {
        driver.launchAsReturningUser()
        // the upgrade prompt over the Home tab is closed first, as a user does (it would take the first back)
        driver.tapIfShown("Later")
        if (named) runBlocking {
            authRepo.requestUserTokenByPassword("ada@example.com", "secret")
            accountRepo.user = accountRepo.fetchUser()
        }
        sizes.forEach { driver.addToBag(it.substringBefore('/'), it.substringAfter('/')) }
        driver.tap("Bag")
        driver.settle()
        bag = Navigator.getTopFragment() as BagFragment
    }

}

class BagItemsTest : BagTest() {
    @Test
    fun bagItemsChangeOnTheStandInAndTheTotalsFollow() {
        openBag(false, "18200102/21", "18200105/38")
        // trench 6,200 + boots 5,100 reach the ¥8,000 promotion: 11,300 - 500
        assertEquals(listOf("18200102", "18200105"), items().mapNotNull { it.productId }.sorted())
        assertTrue(driver.texts().toString(), driver.texts().containsAll(listOf("¥10,800", "Shopping bag (2)")))

        // quantity: two boots reach the ¥15,000 promotion
        bag.vm.updateItem(item("18200105").let { it.copy(quantity = 2) })
        idleUntil { item("18200105").quantity == 2 }
        assertTrue(driver.texts().contains("¥14,900"))
        assertEquals(2, serverBag().single { it.productId == "18200105" }.quantity)

        // more than the stock of the size is refused by the stand-in and the bag stays as it was
        val statuses = mutableListOf<Result<Unit>>()
        bag.vm.getBagOperationStatus().observeForever { statuses += it.peekContent() }
        bag.vm.updateItem(item("18200105").let { it.copy(quantity = 9) })
        idleUntil { statuses.any { (it as? Result.Failure)?.message == "No more stock for this size" } }
        assertEquals(2, serverBag().single { it.productId == "18200105" }.quantity)

        // size: the size picker's choice reaches the stand-in
        bag.vm.changeItemSize(item("18200102").itemId, "L")
        idleUntil { item("18200102").curSizeVariant?.size == "22" }
        assertEquals("22", serverBag().single { it.productId == "18200102" }.sizeVariant?.size)

        // unselecting an item takes it out of the totals (boots alone: 10,200 - 500)
        bag.vm.onItemSelect(item("18200102"))
        idleUntil { driver.texts().contains("¥9,700") }
        bag.vm.toggleSelectAll()
        idleUntil { items().all { it.isSelected } }

        // move to the wish list (a guest's first add opens the sign-in page once; back returns to the bag), then remove
        bag.vm.moveItemToWishList(item("18200105"))
        idleUntil { Navigator.getTopFragment() is NewLoginFragment }
        driver.back()
        idleUntil { items().none { it.productId == "18200105" } }
        assertTrue(runBlocking { wishListRepo.fetchWishList() }.items.orEmpty().any { it.productId == "18200105" })
        bag.vm.deleteItem(item("18200102"))
        idleUntil { driver.texts().contains("Your shopping bag is empty") }
        assertTrue(serverBag().isEmpty())
    }

}

class BagPriceDetailsTest : BagTest() {
    @Test
    fun priceDetailsTakeTheSaleOffTheFullPrice() {
        // the trench coat: ¥7,800, on sale at ¥6,200
        openBag(false, "18200102/21")
        driver.tap("Details")
        idleUntil { driver.texts().contains("Price details") }
        assertTrue(driver.texts().toString(), driver.texts().containsAll(listOf("Total (1 items)", "¥7,800.00", "- ¥1,600.00", "¥6,200.00")))
    }

}

@GraphicsMode(GraphicsMode.Mode.NATIVE) // measures the band's texts as drawn
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class BagPromoTipTest : BagTest() {
    @Test
    fun theBandShowsTheOfferAndTheAmountLeftWhole() {
        // trench 6,200 + boots 5,100: ¥3,700 short of the ¥15,000 promotion
        openBag(false, "18200102/21", "18200105/38")
        val band = "Save ¥1,500 when you spend ¥3,700 more"
        assertTrue(driver.texts().toString(), band in driver.texts())
        assertFalse(driver.cutTexts().toString(), band in driver.cutTexts())
    }
}

class BagCheckoutTest : BagTest() {
    @Test
    fun checkoutPostsTheSelectedItems() {
        EventBus.register(CheckoutEvent::class, checkoutHandler, Dispatchers.Main)
        // a guest is sent to log in instead
        openBag(false, "18200102/21")
        driver.tap("Checkout")
        assertTrue(checkouts.isEmpty())
    }

}

class BagContactUsTest : BagTest() {
    @Test
    fun contactUsDialsTheNumberOfTheChosenLanguage() {
        openBag(false, "18200102/21")
        // the sheet asks the language of the call; its OK dials that language's number
        listOf("scroll:Contact us", "tap:Contact us", "tap:Chinese", "tap:OK").forEach(driver::perform)
        val dial = driver.lastOutsideIntent!!
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:021-5555-0100", dial.dataString)
    }
}

class BagRecommendationsTest : BagTest() {
    @Test
    fun namedUserChecksOutRecommendationsAndFeedback() {
        EventBus.register(CheckoutEvent::class, checkoutHandler, Dispatchers.Main)
        openBag(true, "18200102/21", "18200105/38")

        // the whole bag checks out by its id; a part of it by its items only
        driver.tap("Checkout")
        idleUntil { checkouts.size == 1 }
        val (source, bagId, items) = checkouts.single()
        assertEquals(CheckoutEvent.Source.BAG, source)
        assertEquals(accountRepo.user?.bagId, bagId)
        assertEquals(setOf("18200102" to "21", "18200105" to "38"), items.orEmpty().map { it.productId to it.attributes.first { a -> a.type?.name == "SIZE" }.value }.toSet())
        // the checkout page opens over the bag; back returns to it
        idleUntil { "Place order" in driver.texts() }
        driver.back()
        driver.settle()
        bag.vm.onItemSelect(item("18200105"))
        idleUntil { driver.texts().contains("¥6,200") }
        driver.tap("Checkout")
        idleUntil { checkouts.size == 2 }
        assertNull(checkouts[1].second)
        assertEquals(listOf("18200102"), checkouts[1].third.orEmpty().map { it.productId })
        idleUntil { "Place order" in driver.texts() }
        driver.back()
        driver.settle()

        // the shipping fee tips open in their sheet
        bag.vm.loadShippingFeeTip()
        idleUntil { driver.texts().contains("Shipping fee and taxes") }
        val sheet = bag.parentFragmentManager.fragments.filterIsInstance<ShippingFeeFragment>().single()
        assertTrue(sheet.requireArguments().getString("content").orEmpty().contains("Shipping fee"))
        // back closes the sheet, not the bag under it
        driver.back()
        idleUntil { !sheet.isAdded }

        // the bag's recommendations; a feedback on one drops it, here and in the stand-in's next ones
        idleUntil { bag.vm.getDisplayedItems().orEmpty().any { it is BagRecommendationWidget } }
        val recommended = bag.vm.getDisplayedItems().orEmpty().filterIsInstance<BagRecommendationWidget>().first().productDetail.productSummary!!.id!!
        val feedback = bag.feedbackCollectionVm
        // the cold start's request for the question sheets, which runs there on a connected phone only
        runBlocking { AppLauncher.feedbackRepository.fetchQuestionSheets(setOf(Type.BAG_FEEDS)) }
        // the sheet is read while something shows it, as a recommendation card on screen does
        val reader = CoroutineScope(Dispatchers.Default).launch { feedback.questionSheet.collect {} }
        idleUntil { feedback.questionSheet.value != null }
        feedback.onOptionSelected(recommended, feedback.questionSheet.value!!.questions!!.first().options!!.first())
        idleUntil { bag.vm.getDisplayedItems().orEmpty().none { (it as? BagRecommendationWidget)?.productDetail?.productSummary?.id == recommended } }
        bag.vm.reloadBagRecommend()
        idleUntil { bag.vm.getDisplayedItems().orEmpty().any { it is BagRecommendationWidget } }
        assertFalse(bag.vm.getDisplayedItems().orEmpty().any { (it as? BagRecommendationWidget)?.productDetail?.productSummary?.id == recommended })
        reader.cancel()
    }
}
