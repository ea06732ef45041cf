/*
 * Connects the SDK to a web checkout: startPayment checks the redirect URL, keeps the data and
 * callback, and presents the "payment-web" screen. The instance registers itself for PaymentEvent
 * when created, so the result posted by that screen reaches onResult, which forwards it to the
 * stored callback; reset unregisters it.
 */
package com.raldeno.paymentsdk.providers

import androidx.fragment.app.Fragment
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.navigator.NavMode
import com.raldeno.appkit.navigator.navigator
import com.raldeno.paymentsdk.PaymentData
import com.raldeno.paymentsdk.PaymentEvent
import com.raldeno.paymentsdk.PaymentException
import com.raldeno.paymentsdk.PaymentProvider
import com.raldeno.paymentsdk.PaymentResult

/**
 * @description: web支付的service实现类
 */
internal class WebPay : PaymentProvider() , PaymentEvent{
    init {
        EventBus.register(PaymentEvent::class, this)
    }

    override fun onResult(result: PaymentResult?, exception: PaymentException?) {
        // Only the confirmation values are carried over, and on any exception the result passed on
        // is null.
        val webpayResult:PaymentResult? = if(exception == null){
            PaymentResult(confirmationValues = result?.confirmationValues)
        }else{
            null
        }

        completion?.invoke(webpayResult, exception)
    }

    override fun reset() {
        EventBus.unregister(PaymentEvent::class)
    }

    @Suppress("DEPRECATION")
    override fun startPayment(
        data: PaymentData,
        fragment: Fragment,
        completion: ((PaymentResult?, PaymentException?) -> Unit)?
    ) {
        super.startPayment(data, fragment, completion)
        // A null or blank redirect URL fails at once with InvalidArguments, and no data is stored
        // and no screen is shown.
        if(data.redirectUrl.isNullOrBlank()) {
            completion?.invoke(
                null,
                PaymentException.InvalidArguments
            )
            return
        }
        this.data = data
        this.completion = completion

        fragment.navigator.navigate("payment-web",null,null,null,NavMode.PRESENT)
    }

}
