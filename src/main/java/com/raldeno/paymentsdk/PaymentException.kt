/*
 * A closed set of payment errors, each a singleton with a fixed message.
 */
package com.raldeno.paymentsdk

sealed class PaymentException(message: String) : Exception(message) {
	object Failure : PaymentException("Payment failed")

	object UserCancel : PaymentException("User canceled payment")

	object InvalidArguments : PaymentException("Invalid or missing input arguments")
}
