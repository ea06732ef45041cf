/*
 * Callback carrying a payment outcome as a nullable result and exception.
 */
package com.raldeno.paymentsdk

interface PaymentEvent {
	fun onResult(result: PaymentResult?, exception: PaymentException?)
}
