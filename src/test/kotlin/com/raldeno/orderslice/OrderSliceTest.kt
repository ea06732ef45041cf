package com.raldeno.orderslice

import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.farfetchshop.AppTest
import com.raldeno.farfetchshop.app.TestPandaApplication
import com.raldeno.orderslice.fragments.FittingFeedbackFragment
import com.raldeno.orderslice.fragments.OrderDetailFragment
import com.raldeno.orderslice.fragments.OrderListFragment
import com.raldeno.orderslice.fragments.OrderReturnReferenceFragment
import com.raldeno.orderslice.fragments.OrderTrackingFragment
import com.raldeno.orderslice.fragments.PickupScheduleSelectionFragment
import com.raldeno.orderslice.fragments.ReturnConfirmationFragment
import com.raldeno.orderslice.fragments.ReturnItemSelectionFragment
import com.raldeno.orderslice.fragments.ReturnSummaryFragment
import com.raldeno.pandakit.repos.subscribedTopics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The order slice's jobs as the app joins them: its routes through the app's deep links, its pages
 * in the pages graph, and the shop-API stand-in behind them. One job a class: each class runs in a JVM
 * of its own, as the app's process-wide singletons carry one application into the next.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestPandaApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
abstract class OrderSliceTest : AppTest() {

    protected fun start(user: String) {
        driver.signIn(user)
        driver.launchAsReturningUser()
        driver.tapIfShown("Start shopping")
        // a member's upgrade prompt follows the Access onboarding
        driver.tapIfShown("Later")
    }

    protected fun open(link: String) {
        Navigator.openUri(Uri.parse(link))
        driver.settle()
    }

    /** Taps [text] and lets the app act on it. */
    protected fun tap(text: String) {
        driver.tap(text)
        driver.settle()
    }

    /** The page on top of the current tab. */
    protected inline fun <reified T : Fragment> shown(): T? = Navigator.getTopFragment() as? T

    /**
     * Settles until all [texts] show. With [drawsFrames] each round draws the screen as a frame does: a lazy
     * row or grid in a sheet composes its items only when laid out.
     */
    protected fun showsAll(vararg texts: String) = driver.settleUntil {
        if (drawsFrames) driver.screenshot(frame)
        driver.texts().containsAll(texts.toList())
    }

    protected open val drawsFrames = false

    private val frame = File.createTempFile("order-frame", ".png").apply { deleteOnExit() }

    /** On the return's item page: chooses [reason] and goes on to the return's summary. */
    protected fun chooseReason(reason: String) {
        tap("Choose a reason")
        showsAll(reason)
        tap(reason)
        tap("Continue")
        driver.settleUntil { shown<ReturnSummaryFragment>() != null }
    }

    /** On the return's summary: picks tomorrow's 14:00-16:00 slot and books the return; its confirmation opens. */
    protected fun bookWithAPickupTime() {
        tap("Choose a pickup time")
        driver.settleUntil { shown<PickupScheduleSelectionFragment>() != null }
        showsAll("14:00-16:00")
        tap("14:00-16:00")
        tap("Confirm")
        driver.settleUntil { shown<ReturnSummaryFragment>() != null && driver.texts().any { it.startsWith("Pickup on ") } }
        tap("Book the return")
        driver.settleUntil { shown<ReturnConfirmationFragment>() != null }
    }

    /** Taps the order's updates switch beside its label, as a finger does. */
    protected fun tapTheOrderUpdatesSwitch() {
        val switch = shown<OrderDetailFragment>()!!.requireView().findViewById<View>(com.raldeno.pandakit.R.id.btn_switch)
        val at = IntArray(2).also { switch.getLocationInWindow(it) }
        driver.touch(at[0] + switch.width / 2f, at[1] + switch.height / 2f)
    }

    /** How many requests the stand-in served as `<method> <path ending> <status>`. */
    protected fun served(method: String, path: String, status: Int) =
        server.requests.count { it.startsWith("$method ") && it.endsWith("$path $status") }
}

class OrderListTest : OrderSliceTest() {
    @Test
    fun ordersListDetailAndTrackingOfTheSignedInUserOnly() {
        start("ada@example.com")
        open("app://internal/order-list")
        driver.settleUntil { shown<OrderListFragment>() != null }
        showsAll("Order AD9Z3R", "Order AD7Q1P")
        assertFalse(driver.texts().contains("Order BO2H8N")) // another user's order
        tap("Order AD7Q1P")
        driver.settleUntil { shown<OrderDetailFragment>() != null }
        showsAll("Silk slip dress", "On its way", "Track")
        driver.back() // the list's rebuilt tab draws no empty view over its orders
        driver.settleUntil { shown<OrderListFragment>() != null }
        showsAll("Order AD9Z3R")
        assertFalse("No orders yet" in driver.texts(inSight = true))
        tap("Order AD7Q1P")
        driver.settleUntil { shown<OrderDetailFragment>() != null }
        tap("Track")
        driver.settleUntil { shown<OrderTrackingFragment>() != null }
        showsAll("SF Express SF1000200402", "Arrived at the Hangzhou hub")

        // a detail link of another of the user's orders
        open("app://internal/order-detail/AD9Z3R")
        driver.settleUntil { shown<OrderDetailFragment>() != null }
        showsAll("Cashmere jumper", "Quantity 2")
    }
}

class OtherUsersOrderTest : OrderSliceTest() {
    @Test
    fun anotherUsersOrderShowsTheRetryPageAndRetryLoadsAgain() {
        start("ada@example.com")
        open("app://internal/order-detail/BO2H8N")
        driver.settleUntil { shown<OrderDetailFragment>() != null }
        showsAll("Something went wrong. Please try again.", "Retry")
        // the tap refuses a Retry that is not drawn; one more 404 is the reload
        val before = served("GET", "/v2/my/orders/BO2H8N", 404)
        tap("Retry")
        driver.settleUntil { served("GET", "/v2/my/orders/BO2H8N", 404) == before + 1 }
        showsAll("Something went wrong. Please try again.", "Retry")
    }
}

class OrderUpdatesTest : OrderSliceTest() {
    @Test
    fun theOrderUpdatesSwitchSubscribes() {
        start("ada@example.com")
        open("app://internal/order-detail/AD7Q1P")
        driver.settleUntil { shown<OrderDetailFragment>() != null }
        showsAll("Order updates")
        val before = served("POST", "/v1/marketing/subscriptions", 204) // the start's own subscriptions
        tapTheOrderUpdatesSwitch()
        driver.settleUntil { served("POST", "/v1/marketing/subscriptions", 204) == before + 1 }
    }
}

class OrderUpdatesOffTest : OrderSliceTest() {
    @Test
    fun theOrderUpdatesSwitchTurnedOffTakesTheTopicOffThePush() {
        start("ada@example.com")
        open("app://internal/order-detail/AD7Q1P")
        driver.settleUntil { shown<OrderDetailFragment>() != null }
        showsAll("Order updates")
        // on: the push's topics take in the order's updates; off again: they leave them
        tapTheOrderUpdatesSwitch()
        driver.settleUntil { "OrderUpdates" in KeyValueStore.subscribedTopics.orEmpty() }
        tapTheOrderUpdatesSwitch()
        driver.settleUntil { "OrderUpdates" !in KeyValueStore.subscribedTopics.orEmpty() }
    }
}

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReturnBookingTest : OrderSliceTest() {
    override val drawsFrames = true

    @Test
    fun returnNeedsAReasonAndAPickupTimeThenShowsOnTheOrder() {
        start("ada@example.com")
        open("app://internal/order-detail/AD4K2M")
        driver.settleUntil { shown<OrderDetailFragment>() != null }
        showsAll("Wool wrap coat", "Return")
        driver.scrollTo("Return") // below the screen, past the items
        tap("Return")
        driver.settleUntil { shown<ReturnItemSelectionFragment>() != null }
        showsAll("Choose a reason")
        assertTrue(driver.texts().toString(), "Read the policy" in driver.texts()) // the return policy row's button has its label
        tap("Continue") // no reason yet: the page stays
        assertTrue(shown<ReturnItemSelectionFragment>() != null)
        chooseReason("Too big")
        showsAll("Pickup address", "Choose a pickup time")
        tap("Book the return") // no pickup time yet: nothing is booked
        assertTrue(shown<ReturnSummaryFragment>() != null)
        assertEquals(0, served("POST", "/v1/returns", 200))
        bookWithAPickupTime()
        showsAll("Your return is booked", "SF Express will collect your return")
        tap("Done")
        driver.settleUntil { shown<OrderDetailFragment>() != null }
        showsAll("Return booked", "Returning", "Return details")
    }
}

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReturnReferenceTest : OrderSliceTest() {
    override val drawsFrames = true

    @Test
    fun aReturnWithTheMerchantsOwnCarrierOffersItsReturnNote() {
        start("bo@example.com")
        open("app://internal/order-detail/BO2H8N")
        driver.settleUntil { shown<OrderDetailFragment>() != null }
        showsAll("Running sneakers", "Return")
        driver.scrollTo("Return")
        tap("Return")
        showsAll("Got it")
        tap("Got it")
        driver.settleUntil { shown<ReturnItemSelectionFragment>() != null }
        chooseReason("Too small")
        bookWithAPickupTime()
        showsAll("DHL will collect your return", "Download the return note")
        tap("Download the return note")
        driver.settleUntil { shown<OrderReturnReferenceFragment>() != null }
        assertEquals(1, served("GET", "/references/RETURN_NOTE", 200))
    }
}

@GraphicsMode(GraphicsMode.Mode.NATIVE) // measures its Compose texts: without, a text has no width and no finger reaches it
class ReviewFromMyReviewsTest : OrderSliceTest() {
    @Test
    fun writeAReviewFromMyReviewsAsksTheItemsQuestions() {
        start("ada@example.com")
        open("app://internal/fitting-feedback?params=%7B%7D")
        driver.settleUntil { shown<FittingFeedbackFragment>() != null }
        showsAll("Order AD4K2M", "Wool wrap coat")
        assertEquals(emptyList<String>(), driver.cutTexts()) // the 74dp button reads its label whole
        tap("Rate")
        showsAll("How did it fit?", "True to size", "Regular", "Submit")
        tap("Submit") // nothing answered yet: nothing is sent
        assertEquals(0, served("POST", "/comments", 204))
        tap("True to size")
        tap("Regular")
        tap("Submit")
        showsAll("Thank you")
        assertEquals(1, served("POST", "/v1/my/orders/AD4K2M/items/9100101/comments", 204))
    }
}

class ItemReviewTest : OrderSliceTest() {
    @Test
    fun reviewOfADeliveredItemNeedsEveryAnswerAndIsOfferedOnce() {
        driver.useLanguage("zh_Hans") // the app offers reviews in Chinese only
        start("ada@example.com")
        open("app://internal/order-detail/AD4K2M")
        driver.settleUntil { shown<OrderDetailFragment>() != null }
        showsAll("How did the size feel?", "True to size")
        driver.scrollTo("True to size") // below the screen, past the items
        tap("True to size")
        showsAll("How did it fit?", "Regular", "Submit")
        tap("Submit") // the fit is not answered yet: nothing is sent
        assertEquals(0, served("POST", "/comments", 204))
        tap("Regular")
        tap("Submit")
        showsAll("Thank you", "See my review")
        assertEquals(1, served("POST", "/v1/my/orders/AD4K2M/items/9100101/comments", 204))
        tap("See my review")
        showsAll("Regular", "True to size")
        assertTrue(driver.texts().any { it.startsWith("Reviewed on ") })
        driver.back()
        driver.settleUntil { shown<OrderDetailFragment>() != null }
        showsAll("Review")
        assertFalse("How did the size feel?" in driver.texts())
    }
}

class OrderNpsTest : OrderSliceTest() {
    @Test
    fun npsScoreOpensItsSheetAndAnAnsweredSheetIsNotOfferedAgain() {
        start("ada@example.com")
        open("app://internal/order-detail/AD4K2M")
        driver.settleUntil { shown<OrderDetailFragment>() != null }
        showsAll("How likely are you to recommend us?", "7")
        tap("7")
        showsAll("How was your order?", "What went well?", "Submit")
        tap("Delivery")
        tap("Submit")
        driver.settleUntil { served("POST", "/v1/feedbacks/answerSheets", 204) == 1 }
        open("app://internal/order-detail/AD4K2M")
        driver.settleUntil { shown<OrderDetailFragment>() != null && "Wool wrap coat" in driver.texts() }
        assertFalse("How likely are you to recommend us?" in driver.texts())
    }
}
