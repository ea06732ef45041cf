package com.raldeno.checkoutslice

import android.os.Looper
import androidx.fragment.app.Fragment
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appservice.common.bagRepo
import com.raldeno.appservice.payment.PaymentException
import com.raldeno.checkoutslice.fragments.CheckoutFragment
import com.raldeno.checkoutslice.fragments.OrderConfirmationFragment
import com.raldeno.checkoutslice.models.OrderConfirmationDataItem
import com.raldeno.checkoutslice.models.OrderInfoUiState
import com.raldeno.checkoutslice.events.InternalCheckoutEvent
import com.raldeno.checkoutslice.viewmodels.CheckoutViewModel
import com.raldeno.farfetchshop.AppTest
import com.raldeno.farfetchshop.app.TestPandaApplication
import com.raldeno.pandakit.events.PidEvent
import com.raldeno.pandakit.utils.Feature
import com.raldeno.pandakit.utils.Feature.Companion.featureToggles
import com.raldeno.pandakit.utils.toPriceString
import com.raldeno.paymentsdk.web.PaymentV2WebPayEvent
import com.raldeno.paymentsdk.web.PaymentWebViewFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Checkout and pay as the app joins them (CheckoutEvent listener, graph, pages, view model) against the stand-in.
 * One job a class: each class runs in a JVM of its own, as the app's process-wide singletons carry one
 * application into the next.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestPandaApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
abstract class CheckoutTest : AppTest() {

    protected val top: Fragment? get() = Navigator.getTopFragment()
    protected lateinit var model: CheckoutViewModel
    protected val order get() = model.checkoutRepository.checkoutOrder!!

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

    /** Signs [user] in, puts [sizes] in the bag and starts checkout with them, as the bag's Checkout button does. */
    protected fun checkout(user: String, vararg sizes: String) {
        driver.launchAsReturningUser()
        driver.tapIfShown("Later")
        driver.perform("signin:$user")
        driver.perform("checkout:" + sizes.joinToString(","))
        idleUntil { top is CheckoutFragment }
        model = (top as CheckoutFragment).checkoutViewModel
    }

    /** The page models of one test leave the app's buses with it (the next test's app shares them). */
    @After
    fun leaveBuses() {
        EventBus.unregister(InternalCheckoutEvent::class)
        EventBus.unregister(PidEvent::class)
        EventBus.unregister(PaymentV2WebPayEvent::class)
    }

    protected fun paymentAnswer() = model.paymentResult.value?.peekContent()

}

class CheckoutOrderTest : CheckoutTest() {
    @Test
    fun checkoutShowsTheOrderOfTheBagItemsAndFollowsShippingAndPromoCodes() {
        checkout("ada@example.com", "18200103/20", "18200207/17")
        assertEquals(listOf("18200103", "18200207"), order.items!!.map { it.productId })
        assertEquals(2, runBlocking { bagRepo.fetchBag() }.items!!.size)
        listOf("世纪大道八十八号", "¥5,280").forEach { assertTrue(driver.texts().toString(), driver.texts().any { text -> it in text }) }
        // the footer's first row is the exchange estimate, which this order has none of: no label reads beside it
        assertTrue(driver.texts().toString(), "Shipping" !in driver.texts())
        driver.perform("scroll:Ships from Italy, Arrives in 5 to 9 days")
        driver.perform("tap:Ships from Italy, Arrives in 5 to 9 days")
        driver.perform("tap:Express")
        driver.perform("tap:Select")
        idleUntil { order.totalShippingFee == 120.0 }
        assertTrue(driver.texts().toString(), "¥5,400" in driver.texts())

        driver.perform("scroll:Leather card holder")
        assertTrue(driver.texts().toString(), "Silk slip dress" in driver.texts())
        // shipped into China Mainland from Italy: the user's personal id goes with the order
        driver.perform("scroll:Personal ID")
        assertTrue(driver.texts().toString(), "A** Lin 3101**********0021" in driver.texts())

        driver.perform("scroll:Add a promo code")
        driver.perform("tap:Add a promo code")
        driver.perform("type:=NOPE1")
        driver.perform("tap:Apply")
        assertTrue(driver.texts().toString(), "This code cannot be applied" in driver.texts())
        driver.perform("type:NOPE1=welcome10")
        driver.perform("tap:Apply")
        idleUntil { top is CheckoutFragment && order.promocode == "WELCOME10" }
        assertEquals(5400.0 - 528.0, order.grandTotal, 0.001)
        assertTrue(driver.texts().toString(), "¥4,872" in driver.texts())
        driver.perform("scroll:-¥528.00 | WELCOME10")
    }

}

class CheckoutAddressBookTest : CheckoutTest() {
    @Test
    fun anAddressChosenFromTheAccountsBookShipsTheOrderWithThePersonalId() {
        checkout("ada@example.com", "18200103/20", "18200207/17")
        // the address row opens the account's address book; an invalid phone in a new address is refused there
        driver.perform("tap:China Mainland, Shanghai, Shanghai, 世纪大道八十八号")
        driver.perform("tap:Add a new address")
        driver.perform("type:Phone number=12345")
        driver.perform("tap:Save")
        assertTrue(driver.texts().toString(), "Please enter a valid phone number" in driver.texts())
        driver.back()
        driver.settle()
        driver.perform("tap:Discard")
        driver.perform("tap:China Mainland, Shanghai, Shanghai, 淮海中路八十八号")
        idleUntil { top is CheckoutFragment && order.shippingAddress?.addressLine1 == "淮海中路八十八号" }
        driver.perform("scroll:Personal ID")
        assertTrue(driver.texts().toString(), "A** Lin 3101**********0021" in driver.texts())
    }

}

class DeliveryBundlesTest : CheckoutTest() {
    @Test
    fun deliveryBundlesReplaceShippingOptionsWhenBundleCheckoutIsOn() {
        KeyValueStore.featureToggles = mapOf(Feature.ENABLE_BY_BUNDLE.key to 1) // ON
        checkout("bo@example.com", "18200202/21")
        assertEquals(listOf("B1", "B2"), model.checkoutRepository.deliveryBundles.map { it.id })
        assertEquals("B1", model.checkoutRepository.selectedDeliveryBundle?.id)
        assertEquals(0.0, order.totalShippingFee, 0.001)

        driver.perform("scroll:Free standard delivery | Shipping ¥0.00")
        driver.perform("tap:Free standard delivery | Shipping ¥0.00")
        driver.perform("tap:Express delivery")
        idleUntil { model.checkoutRepository.selectedDeliveryBundle?.id == "B2" && order.totalShippingFee == 120.0 }
        assertTrue(driver.texts().toString(), "¥1,920" in driver.texts())
    }

}

class PlaceOrderTest : CheckoutTest() {
    @Test
    fun placingTheOrderPaysByTheChannelOfTheMethod() {
        checkout("ada@example.com", "18200103/20")
        driver.perform("scroll:Payment method")

        // Alipay, the default method: no wallet on the device
        driver.perform("tap:Place order")
        idleUntil { "The payment app is not installed on this device." in driver.texts() }
        driver.perform("tap:OK")

        // UnionPay: its app answers "cancel"; the order stays unpaid and the popup offers to pay again
        driver.perform("scroll:Alipay")
        driver.perform("tap:Alipay")
        driver.perform("tap:UnionPay")
        driver.perform("tap:Place order")
        idleUntil { "Finish your payment in UnionPay, then come back here." in driver.texts() }
        assertEquals(Result.Success(false), paymentAnswer())
        val charges = server.checkout.chargeIds
        assertEquals(2, charges.size)
        assertTrue(charges.all { server.checkout.chargeStatus(it) == "Processing" })
    }

    @Test
    fun aRepeatedPaymentErrorCarriesItsOwnCodeAndReason() {
        PaymentException.create("00040008", "Unknown card number")
        val error = PaymentException.create("40008", "The card details are not complete")
        assertEquals("40008" to "The card details are not complete", error.errorCode to error.message)
    }

}

class CardPaymentTest : CheckoutTest() {
    @Test
    fun aCardPaysOnItsWebPageAndOnlyAPaidChargeShowsTheConfirmation() {
        checkout("bo@example.com", "18200202/21", "18200208/17")
        val returnUrl = CheckoutViewModel.RETURN_URL
        driver.perform("tap:Place order")
        idleUntil { top is PaymentWebViewFragment }
        // the saved Visa pays what the store credit (300) leaves
        assertEquals(2900.0, order.grandTotal, 0.001)

        // leaving the page cancels the payment
        (top as PaymentWebViewFragment).onNavigateBack()
        driver.settle()
        driver.perform("tap:Leave payment")
        idleUntil { top is CheckoutFragment && paymentAnswer() == Result.Success(false) }

        // the page comes back to the return URL, but the charge is not paid: the check fails
        driver.tapIfShown("Back to checkout")
        driver.perform("tap:Place order")
        idleUntil { top is PaymentWebViewFragment }
        val page = top as PaymentWebViewFragment
        shadowOf(page.webView).webViewClient.shouldOverrideUrlLoading(page.webView!!, "$returnUrl?status=ok")
        idleUntil { paymentAnswer() is Result.Failure }

        // paid: the charge is marked so (as only a test may), the page returns, the confirmation shows
        driver.tapIfShown("Back to checkout")
        driver.perform("tap:Place order")
        idleUntil { top is PaymentWebViewFragment }
        val charge = server.checkout.chargeIds.last()
        server.checkout.markChargePaid(charge)
        val paid = top as PaymentWebViewFragment
        shadowOf(paid.webView).webViewClient.shouldOverrideUrlLoading(paid.webView!!, "$returnUrl?status=ok")
        idleUntil { top is OrderConfirmationFragment }
        assertTrue(driver.texts().toString(), "Order ${order.orderId}" in driver.texts())
        assertEquals(listOf("Processing", "Processing", "Completed"), server.checkout.chargeIds.map(server.checkout::chargeStatus))
        assertTrue(runBlocking { bagRepo.fetchBag() }.items.orEmpty().isEmpty())
    }

}

class CardBillingAddressTest : CheckoutTest() {
    @Test
    fun aNewCardSavesAfterItsBillingAddressIsChosen() {
        checkout("bo@example.com", "18200202/21", "18200208/17")
        driver.perform("scroll:Payment method")
        driver.perform("tap:Visa (**** 4242)")
        driver.perform("tap:Show card payment methods")
        driver.perform("tap:Add a card")
        driver.perform("type:Card number=4111111111111112")
        driver.perform("type:Cardholder name=Bo Chen")
        driver.perform("tap:Expiry date (MM/YY)")
        driver.perform("tap:Select")
        driver.perform("type:Security code=123")
        // the address book replaces the card page's view; the card type found for the number outlives it
        driver.perform("scroll:Add a billing address")
        driver.perform("tap:Add a billing address")
        driver.perform("tap:Hong Kong SAR, Hong Kong, 1 Queen's Road Central")
        driver.perform("tap:Save")
        idleUntil { top is CheckoutFragment }
        assertTrue(driver.texts().toString(), "Visa (**** 1112)" in driver.texts())
        assertEquals("1 Queen's Road Central", model.paymentRepository.selectedPaymentCard?.billingAddress?.addressLine1)
    }

}

class CheckoutChecksTest : CheckoutTest() {
    @Test
    fun theOrderIsCheckedBeforeAnythingIsSent() {
        // a new user has no address book: nothing is charged
        checkout("new@example.com", "18200203/21")
        driver.perform("tap:Place order")
        idleUntil { paymentAnswer() is Result.Failure }
        assertEquals("Add a shipping address", (paymentAnswer() as Result.Failure).message)
        assertTrue(server.checkout.chargeIds.isEmpty())
    }
}

class OrderConfirmationRowsTest : CheckoutTest() {
    @Test
    fun theShippingFeeRowShowsTheOrdersShippingFee() {
        checkout("ada@example.com", "18200103/20")
        val rows = OrderConfirmationDataItem.OrderInfo(OrderInfoUiState(order, null, "Alipay")).rows
        val fee = rows.single { it.valueItem.contentDescription == CheckoutContentDescription.TV_OCP_SHIPPING_FEE.value }
        assertEquals(order.totalShippingFee.toPriceString(), fee.valueItem.resolvedValue.text)
    }
}
