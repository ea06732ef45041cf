/*
 * Base for channel providers. startPayment stores the request data, host fragment and completion
 * callback for subclasses to use later, while reset and resume are empty hooks that subclasses may
 * override.
 */
package com.raldeno.paymentsdk

import androidx.fragment.app.Fragment

abstract class PaymentProvider {
	/**
	 * Reading data or fragment before startPayment throws UninitializedPropertyAccessException.
	 */
	lateinit var data: PaymentData
	lateinit var fragment: Fragment
	var completion: ((PaymentResult?, PaymentException?) -> Unit)? = null

	open fun reset() {}

	open fun startPayment(
		data: PaymentData,
		fragment: Fragment,
		completion: ((PaymentResult?, PaymentException?) -> Unit)? = null,
	) {
		this.data = data
		this.fragment = fragment
		this.completion = completion
	}

	open fun resume() {}
}
