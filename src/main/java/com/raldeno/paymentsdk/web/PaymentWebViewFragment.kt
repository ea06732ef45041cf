/*
 * Shows the payment page in a WebView and turns navigation to the return or cancel URL into a
 * payment result. The URLs come from PaymentSdk's current payment. Every URL the WebView starts or
 * is about to load passes through handlePayResult. A match pops this screen and posts a
 * PaymentEvent, and the resultHandled flag then swallows later URLs. Back navigation instead posts
 * a PaymentV2WebPayEvent interruption.
 */
package com.raldeno.paymentsdk.web

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.WebViewFragment
import com.raldeno.paymentsdk.PaymentData
import com.raldeno.paymentsdk.PaymentEvent
import com.raldeno.paymentsdk.PaymentException
import com.raldeno.paymentsdk.PaymentProvider
import com.raldeno.paymentsdk.PaymentResult
import com.raldeno.paymentsdk.PaymentSdk
import java.net.URLDecoder
import java.util.LinkedHashMap

/**
 * @description: 支付页面web loading
 */
class PaymentWebViewFragment : WebViewFragment() {

    /**
     * System back does nothing here, so it neither closes the page nor reports a result.
     */
    override fun onSystemBack() {
        // ignore system back
    }

    override fun loadPage(url: String) {
        // override load page
        try {
            // The url argument is ignored, and the page opens the current payment's redirect URL.
            val redirectUrl  = paymentData.redirectUrl

            if (redirectUrl != null) {
                webView?.loadUrl(redirectUrl)
            } else {
                Logger.assert(false, "")
            }
        } catch (exception: Exception) {
            Logger.error("Payment web view post url with error", exception)
        }
    }

    /**
     * @return PaymentData of the current payment
     */
    private val paymentData: PaymentData
        get() {
            // Throws if PaymentSdk has no current payment, and of this property's callers only
            // loadPage catches that.
            val payment: PaymentProvider = PaymentSdk.currentPayment!!
            return payment.data
        }

    /**
     * Parse url query parts and get parameters and values as map
     *
     * @param url 传入需要解析url
     * @return 解析map
     */
    private fun parseQueryParams(url: String?): Map<String, String>? {
        if (url == null) {
            return null
        }
        val params = LinkedHashMap<String, String>()
        // Everything after the first "?" is read, and with no "?" indexOf gives -1, so the whole
        // URL is parsed. Example: "…/ok?id=7&note=a%20b" gives {id=7, note=a b}. A pair such as
        // "flag=" or "a=b=c" does not split into exactly two parts and is skipped. A repeated key
        // keeps its last value.
        url
            .substring(url.indexOf("?") + 1)
            .split("&".toRegex())
            .dropLastWhile { it.isEmpty() }
            .forEach {
                try {
                    val parts = it.split("=".toRegex()).dropLastWhile { subit -> subit.isEmpty() }
                    if (parts.size == 2) {
                        params[URLDecoder.decode(parts.first(), "UTF-8")] = URLDecoder.decode(parts.last(), "UTF-8")
                    }
                } catch (exception: Exception) {
                    Logger.error("Get url query parameters with error", exception)
                }
            }
        return params
    }

    /**
     * Becomes true once a return or cancel URL is seen and is never reset.
     */
    private var resultHandled:Boolean = false

    /**
     * Handle pay result and send notification to all interested clients.
     *
     * @param url 支付跳转url
     * @return 是否处理 true or false
     */
    private fun handlePayResult(url: String): Boolean {

        // After a result, every later URL counts as handled, so shouldOverrideUrlLoading keeps the
        // WebView from loading it.
        if (resultHandled) {
            return true
        }

        val returnUrl = paymentData.returnUrl
        val cancelUrl = paymentData.cancelUrl

        if (returnUrl != null && cancelUrl != null) {
            val linkReturn: String = getNoHTTPPrefix(returnUrl)
            val linkCancel: String = getNoHTTPPrefix(cancelUrl)

            val linkUrl: String = getNoHTTPPrefix(url)

            val containReturn = linkUrl.startsWith(linkReturn)
            val containCancel = linkUrl.startsWith(linkCancel)

            if (containReturn || containCancel) {
                resultHandled = true
                // If a URL matches both, the return URL wins, and the query values of the full URL
                // become the confirmation values.
                val paymentResult = if (containReturn) {
                    PaymentResult(confirmationValues = parseQueryParams(url))
                } else {
                    null
                }
                val paymentException = if (containReturn) null else PaymentException.UserCancel
                // The screen is popped before the event reaches WebPay.onResult.
                navigator.pop()
                EventBus.post(PaymentEvent::class) {
                    it.onResult(paymentResult, paymentException)
                }
                return true
            }
        }
        return false
    }

    /**
     * 检查支付url
     *
     * @param url 传入需要检查url
     */
    private fun checkPayUrl(url: String) {
        // The return value is dropped, because onPageStarted cannot cancel a load; this only gives
        // such URLs a chance to be matched.
        handlePayResult(url)
    }

    override fun onNavigateBack() {
        // No PaymentEvent is posted here, so the completion stored by WebPay is not invoked on
        // this path.
        EventBus.post(PaymentV2WebPayEvent::class) {
            it.onPaymentInterrupted()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // when load will delete cache
        webView?.also {
            // The cache and history are cleared each time the view is created, so pages are not
            // served from an earlier cache.
            it.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            it.clearCache(true)
            it.clearHistory()
        }
        //拦截支付url，需要跳转页面
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                checkPayUrl(url)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return handlePayResult(url)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest?
            ): Boolean {
                // A request with no URL is left for the WebView to load.
                return request?.url?.toString()?.let { handlePayResult(it) } ?: false
            }
        }
    }

}
