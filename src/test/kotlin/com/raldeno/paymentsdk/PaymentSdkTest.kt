package com.raldeno.paymentsdk

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import com.raldeno.appkit.initAppKit
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.paymentsdk.web.PaymentWebViewFragment
import com.unionpay.PayActivity
import com.unionpay.UPPayAssistEx
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The served WeChat OpenSDK ships classes without stack maps; instrumenting them lets the JVM load them.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.tencent.mm.opensdk"])
class PaymentSdkTest {
    private val answers = mutableListOf<Pair<PaymentResult?, PaymentException?>>()
    private val completion = { result: PaymentResult?, exception: PaymentException? -> answers.add(result to exception); Unit }
    private lateinit var activity: FragmentActivity
    private lateinit var navHost: NavHostFragment
    private lateinit var checkout: Fragment

    @Before
    fun setUp() {
        initAppKit()
        // the paying page, in a navigation host that knows the web payment page by its page name
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        navHost = NavHostFragment()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow()
        navHost.navController.graph = navHost.navController.createGraph(startDestination = "checkout") {
            fragment<Fragment>("checkout")
            fragment<PaymentWebViewFragment>("payment") { deepLink("app://internal/payment-web") }
        }
        Navigator.setup(activity.supportFragmentManager, navHost.navController)
        shadowOf(Looper.getMainLooper()).idle()
        checkout = navHost.childFragmentManager.primaryNavigationFragment!!
        PaymentSdk.setup("wx_test_app", isAMSRelease = false)
    }

    /** The next answer a completion got, letting the main thread run until there is one. */
    private fun nextAnswer(): Pair<PaymentResult?, PaymentException?> {
        val end = System.currentTimeMillis() + 30_000
        while (answers.isEmpty()) {
            check(System.currentTimeMillis() < end) { "no answer" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return answers.removeAt(0)
    }

    @Test
    fun eachChannelHandsItsProvidersAnswerToTheCompletion() {
        // UnionPay: its payment screen answers paid for the transaction it was given
        UPPayAssistEx.answerNextPaymentAsPaidForTest()
        PaymentSdk.pay(PaymentChannel.UNION, PaymentData(confirmationPaymentValues = mapOf("tn" to "TN-1")), checkout, completion)
        val payScreen = Robolectric.buildActivity(PayActivity::class.java, shadowOf(activity).nextStartedActivityForResult.intent).setup().get()
        PaymentSdk.onUnionPayResult(shadowOf(payScreen).resultIntent)
        assertEquals(PaymentResult() to null, nextAnswer())

        // Alipay: the served SDK answers at once here (5000, a repeated request), which is no payment
        PaymentSdk.pay(PaymentChannel.ALIPAY, PaymentData(confirmationPaymentValues = mapOf("orderStr" to "app_id=1")), checkout, completion)
        assertEquals(null to PaymentException.Failure, nextAnswer())

        // WeChat Pay: the request goes to the served SDK; WeChat's answer comes back as the PaymentEvent
        // that WXPayEntryActivity posts
        PaymentSdk.pay(PaymentChannel.WECHAT, PaymentData(confirmationPaymentValues = mapOf("appid" to "wx_test_app", "prepayid" to "P-1")), checkout, completion)
        EventBus.post(PaymentEvent::class) { it.onResult(null, PaymentException.UserCancel) }
        assertEquals(null to PaymentException.UserCancel, nextAnswer())

        // AMS: the wallet of the test environment is opened, which by itself reports neither payment nor error
        PaymentSdk.pay(PaymentChannel.AMS, PaymentData(redirectUrl = "https://wallet.example/pay?id=1"), checkout, completion)
        assertEquals("com.iap.ac.ac_wallet", shadowOf(activity).nextStartedActivity.`package`)
        assertEquals(null to null, nextAnswer())

        // Web pay: the payment page loads the redirect URL; reaching the return URL is the payment's answer
        PaymentSdk.pay(
            PaymentChannel.WEB,
            PaymentData(returnUrl = "https://shop.example/pay/return", cancelUrl = "https://shop.example/pay/cancel", redirectUrl = "https://pay.example/checkout/1"),
            checkout,
            completion
        )
        shadowOf(Looper.getMainLooper()).idle()
        val page = navHost.childFragmentManager.primaryNavigationFragment as PaymentWebViewFragment
        val webView = page.webView!!
        assertEquals("https://pay.example/checkout/1", shadowOf(webView).lastLoadedUrl)
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "https://shop.example/pay/return?orderId=1")
        assertEquals(PaymentResult(confirmationValues = mapOf("orderId" to "1")) to null, nextAnswer())
    }

    @Test
    fun unionPaySuccessForAnotherTransactionIsNoPayment() {
        PaymentSdk.pay(PaymentChannel.UNION, PaymentData(confirmationPaymentValues = mapOf("tn" to "TN-1")), checkout, completion)
        PaymentSdk.onUnionPayResult(Intent().putExtra("pay_result", "success").putExtra("result_data", "tn=TN-2"))
        assertEquals(null to PaymentException.Failure, nextAnswer())
    }
}
