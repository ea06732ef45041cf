package com.raldeno.farfetchshop.wxapi

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.raldeno.farfetchshop.app.PandaApplication
import com.raldeno.farfetchshop.app.StartActivity
import com.raldeno.paymentsdk.PaymentChannel
import com.raldeno.paymentsdk.PaymentData
import com.raldeno.paymentsdk.PaymentException
import com.raldeno.paymentsdk.PaymentResult
import com.raldeno.paymentsdk.PaymentSdk
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.raldeno.farfetchshop.wxapi.WeChatEntryTest"])
class WeChatEntryTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun startSdks() = (app as PandaApplication).initThirdPartySdks()

    @Test
    fun messageFromWeChatOpensItsLinkInTheApp() {
        val activity = Robolectric.buildActivity(WXEntryActivity::class.java).create().get()

        activity.onReq(ShowMessageFromWX.Req().apply { message = WXMediaMessage().apply { messageExt = """{"deeplink":"/bag"}""" } })

        val started = shadowOf(app).nextStartedActivity
        assertEquals(StartActivity::class.java.name, started.component?.className)
        assertEquals("app://internal/bag", started.dataString)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun payResultReachesTheWeChatPayment() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment().also { host.supportFragmentManager.beginTransaction().add(it, null).commitNow() }
        var outcome: Pair<PaymentResult?, PaymentException?>? = null
        PaymentSdk.pay(PaymentChannel.WECHAT, PaymentData(confirmationPaymentValues = mapOf("prepayid" to "p1")), fragment) { result, error ->
            outcome = result to error
        }

        Robolectric.buildActivity(WXPayEntryActivity::class.java).create().get().onResp(PayResp().apply { errCode = 0 })
        shadowOf(Looper.getMainLooper()).idle()

        assertNotNull(outcome?.first)
        assertNull(outcome?.second)
    }
}
