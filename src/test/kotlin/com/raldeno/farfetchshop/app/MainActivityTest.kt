package com.raldeno.farfetchshop.app

import com.raldeno.appkit.navigator.Navigator
import com.raldeno.farfetchshop.AppTest
import com.raldeno.paymentsdk.PaymentChannel
import com.raldeno.paymentsdk.PaymentData
import com.raldeno.paymentsdk.PaymentException
import com.raldeno.paymentsdk.PaymentResult
import com.raldeno.paymentsdk.PaymentSdk
import com.unionpay.PayActivity
import com.unionpay.UPPayAssistEx
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.raldeno.farfetchshop.app.MainActivityTest"])
class MainActivityTest : AppTest() {
    @Test
    fun unionPayResultReachesThePayment() {
        driver.launchAsReturningUser()
        val main = driver.top as MainActivity
        var outcome: Pair<PaymentResult?, PaymentException?>? = null

        // UnionPay's pay screen answers the activity that started it: MainActivity hands it on
        UPPayAssistEx.answerNextPaymentAsPaidForTest()
        PaymentSdk.pay(PaymentChannel.UNION, PaymentData(confirmationPaymentValues = mapOf("tn" to "TN-1")), Navigator.getTopFragment()!!) { result, error ->
            outcome = result to error
        }
        val request = shadowOf(main).nextStartedActivityForResult.intent
        val payScreen = shadowOf(Robolectric.buildActivity(PayActivity::class.java, request).setup().get())
        shadowOf(main).receiveResult(request, payScreen.resultCode, payScreen.resultIntent)

        assertEquals(PaymentResult() to null, outcome)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.raldeno.farfetchshop.app.DoubleBackToExitTest"])
class DoubleBackToExitTest : AppTest() {
    @Test
    fun aSecondBackOnATabRootWithinTwoSecondsLeavesTheApp() {
        driver.launchAsReturningUser()
        driver.tapIfShown("Later")
        val main = driver.top as MainActivity

        // the first back keeps the app and says how to leave it
        driver.back()
        assertFalse(main.isFinishing)
        assertEquals("Press back again to leave the app", ShadowToast.getTextOfLatestToast())
        // once the two seconds have passed, a back asks again; the second within them leaves
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3))
        driver.back()
        assertFalse(main.isFinishing)
        driver.back()
        assertTrue(main.isFinishing)
    }
}
