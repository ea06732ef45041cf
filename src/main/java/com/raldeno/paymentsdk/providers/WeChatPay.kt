/*
 * Builds a WeChat Pay request from server-supplied fields, sends it through the WeChat open SDK,
 * and receives the outcome later as a PaymentEvent delivered by the event bus. The companion holds
 * a process-wide app id and IWXAPI instance. Both are lateinit, so initialize must run before
 * isAppInstalled, isSupported or startPayment, or reading them throws. Each instance registers
 * itself on the bus when it is created and unregisters in reset, and onResult turns the event into
 * the completion call.
 */
package com.raldeno.paymentsdk.providers

import androidx.fragment.app.Fragment
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.paymentsdk.PaymentConfigurable
import com.raldeno.paymentsdk.PaymentData
import com.raldeno.paymentsdk.PaymentEvent
import com.raldeno.paymentsdk.PaymentException
import com.raldeno.paymentsdk.PaymentProvider
import com.raldeno.paymentsdk.PaymentResult
import com.raldeno.paymentsdk.PaymentSdk
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WeChatPay : PaymentProvider(), PaymentEvent {

    companion object : PaymentConfigurable {
        private lateinit var appId: String
        private lateinit var wxApi: IWXAPI

        override fun isAppInstalled(): Boolean {
            return getWxApi().isWXAppInstalled
        }

        override fun isSupported(): Boolean {
            // On top of being installed, the app's reported API level must be at least this fixed
            // minimum.
            return isAppInstalled() && (getWxApi().wxAppSupportAPI >= 0x22000001)
        }

        fun setWxApi(wxApi: IWXAPI) {
            this.wxApi = wxApi
        }

        fun getWxApi(): IWXAPI {
            return wxApi
        }

        fun initialize(appId: String) {
            this.appId = appId
            // One API object is created and registered under the given id, and all instances share
            // it.
            val wxApi = WXAPIFactory.createWXAPI(appConfig.context, null)
            setWxApi(wxApi)
            getWxApi().registerApp(appId)
        }
    }

    init {
        // Runs on each construction, so this instance becomes the receiver of PaymentEvent
        // results.
        EventBus.register(PaymentEvent::class, this)
    }

    override fun startPayment(data: PaymentData,
                              fragment: Fragment,
                              completion: Completion?) {
        super.startPayment(data, fragment, completion)
        // When the SDK-level id differs from the one given to initialize, it is registered on the
        // shared API. The stored appId is not updated, so this comparison is always made against
        // the initial id.
        PaymentSdk.paymentWeChatAppId?.let { newAppId ->
            if (appId != newAppId) {
                getWxApi().registerApp(newAppId)
            }
        }

        val payValues = data.confirmationPaymentValues
        // Only a null or empty map is rejected; an absent key just leaves that request field null.
        if (payValues.isNullOrEmpty()) {
            completion?.invoke(null, PaymentException.InvalidArguments)
            return
        }

        try {
            val wxApi = getWxApi()

            val payReq = PayReq()
            payReq.appId = payValues["appid"]
            payReq.partnerId = payValues["partnerid"]
            payReq.prepayId = payValues["prepayid"]
            payReq.packageValue = payValues["package"]
            payReq.nonceStr = payValues["noncestr"]
            payReq.timeStamp = payValues["timestamp"]
            payReq.sign = payValues["sign"]

            // The return value of sendReq is not checked, and the payment outcome arrives later
            // through onResult.
            wxApi.sendReq(payReq)
        } catch (e: Exception) {
            completion?.invoke(null, PaymentException.Failure)
        }
    }

    override fun onResult(result: PaymentResult?, exception: PaymentException?) {

        // The incoming result is ignored, so a success is always reported as an empty
        // PaymentResult.
        val resultValue = if (exception == null) {
            PaymentResult()
        } else null

        completion?.invoke(resultValue, exception)
    }

    override fun resume() {
        startPayment(data, fragment, completion)
    }

    override fun reset() {
        // Unregistering is done by event type rather than by this instance.
        EventBus.unregister(PaymentEvent::class)
    }
}
