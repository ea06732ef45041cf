/*
 * Payment inputs: redirect URLs and confirmation values, all optional.
 */
package com.raldeno.paymentsdk

data class PaymentData(
	val returnUrl: String? = null,
	val cancelUrl: String? = null,
	val redirectUrl: String? = null,
	val confirmationPaymentValues: Map<String, String>? = null,
)
