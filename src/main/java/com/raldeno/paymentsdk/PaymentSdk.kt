/*
 * Single entry point that holds the one active payment provider and routes platform callbacks to
 * it. setup configures WeChat and the AMS environment; pay swaps the active provider, and later
 * result intents or resume calls reach only that provider.
 */
package com.raldeno.paymentsdk

import android.content.Intent
import androidx.fragment.app.Fragment
import com.raldeno.paymentsdk.providers.AMSPay
import com.raldeno.paymentsdk.providers.UnionPay
import com.raldeno.paymentsdk.providers.WeChatPay
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

object PaymentSdk {
	var paymentWeChatAppId: String? = null
	var currentPayment: PaymentProvider? = null
		private set

	fun setup(wechatAppId: String, isAMSRelease: Boolean = true) {
		WeChatPay.initialize(wechatAppId)
		AMSPay.setEnvironment(isAMSRelease)
	}

	fun onUnionPayResult(result: Intent) {
		// Does nothing unless the active provider is a UnionPay instance, including when none is
		// active.
		currentPayment.let {
			if (it is UnionPay) it.onResult(result)
		}
	}

	fun handleWeChatIntent(intent: Intent, handler: IWXAPIEventHandler): Boolean {
		return WeChatPay.getWxApi().handleIntent(intent, handler)
	}

	fun pay(
		channel: PaymentChannel,
		data: PaymentData,
		fragment: Fragment,
		completion: ((PaymentResult?, PaymentException?) -> Unit)? = null,
	) {
		// The previous provider is reset first, and the new one becomes current before
		// startPayment runs.
		currentPayment?.reset()
		currentPayment = channel.provider
		currentPayment?.startPayment(data, fragment, completion)
	}

	fun resumePayment(): Unit? {
		return currentPayment?.resume()
	}
}
