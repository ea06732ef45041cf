/*
 * Ties each payment channel to a companion-object configuration and to a provider. Channels with
 * no configuration report null for app installation and count as supported.
 */
package com.raldeno.paymentsdk

import com.raldeno.paymentsdk.providers.AMSPay
import com.raldeno.paymentsdk.providers.AliPay
import com.raldeno.paymentsdk.providers.UnionPay
import com.raldeno.paymentsdk.providers.WeChatPay
import com.raldeno.paymentsdk.providers.WebPay

enum class PaymentChannel {
	UNION,
	ALIPAY,
	WECHAT,
	AMS,
	WEB;

	val configurable: PaymentConfigurable?
		get() = when (this) {
			WECHAT -> WeChatPay.Companion
			AMS -> AMSPay.Companion
			ALIPAY -> AliPay.Companion
			else -> null
		}

	val isAppInstalled: Boolean?
		get() = configurable?.isAppInstalled()

	val isSupported: Boolean
		get() = configurable?.isSupported() ?: true

	/**
	 * Each read creates a new provider, so its state lives only in the instance a caller keeps.
	 */
	val provider: PaymentProvider
		get() = when (this) {
			UNION -> UnionPay()
			ALIPAY -> AliPay()
			WECHAT -> WeChatPay()
			AMS -> AMSPay()
			WEB -> WebPay()
		}

	companion object
}
