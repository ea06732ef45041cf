package com.raldeno.paymentsdk.providers

import com.raldeno.paymentsdk.PaymentException
import com.raldeno.paymentsdk.PaymentResult

/**
 * The callback a provider reports its payment outcome to.
 */
typealias Completion = (PaymentResult?, PaymentException?) -> Unit
