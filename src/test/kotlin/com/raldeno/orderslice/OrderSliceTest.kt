package com.raldeno.orderslice

import android.net.Uri
import androidx.fragment.app.Fragment
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.farfetchshop.AppTest
import com.raldeno.farfetchshop.app.TestPandaApplication
import com.raldeno.orderslice.fragments.OrderDetailFragment
import com.raldeno.orderslice.fragments.OrderListFragment
import com.raldeno.orderslice.fragments.OrderTrackingFragment
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The order slice's jobs as the app joins them: its routes through the app's deep links, its pages
 * in the pages graph, and the shop-API stand-in behind them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestPandaApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
class OrderSliceTest : AppTest() {

    private fun start(user: String) {
        driver.signIn(user)
        driver.launchAsReturningUser()
        driver.tapIfShown("Start shopping")
    }

    private fun open(link: String) {
        Navigator.openUri(Uri.parse(link))
        driver.settle()
    }

    /** The page on top of the current tab. */
    private inline fun <reified T : Fragment> shown(): T? = Navigator.getTopFragment() as? T

    private fun showsAll(vararg texts: String) = driver.settleUntil { driver.texts().containsAll(texts.toList()) }

    @Test
    fun ordersListDetailAndTrackingOfTheSignedInUserOnly() {
        start("ada@example.com")
        open("app://internal/order-list")
        driver.settleUntil { shown<OrderListFragment>() != null }
        showsAll("Order AD9Z3R", "Order AD7Q1P")
        assertFalse(driver.texts().contains("Order BO2H8N")) // another user's order
        driver.tap("Order AD7Q1P")
        driver.settleUntil { shown<OrderDetailFragment>() != null }
        showsAll("Silk slip dress", "On its way", "Track")
        driver.tap("Track")
        driver.settleUntil { shown<OrderTrackingFragment>() != null }
        showsAll("SF Express SF1000200402", "Arrived at the Hangzhou hub")

        // a detail link of another of the user's orders
        open("app://internal/order-detail/AD9Z3R")
        driver.settleUntil { shown<OrderDetailFragment>() != null }
        showsAll("Cashmere jumper", "Quantity 2")
    }
}
