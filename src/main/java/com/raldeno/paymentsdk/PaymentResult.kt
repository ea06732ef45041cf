/*
 * Payment outcome: the raw result, a status and confirmation values, each optional.
 */
package com.raldeno.paymentsdk

data class PaymentResult(
	val result: String? = null,
	val resultStatus: String? = null,
	val confirmationValues: Map<String, String>? = null,
)
