package com.raldeno.appservice.payment

/**
 * A compile-time constant, so its value is inlined wherever it is referenced.
 */
const val PAYMENT_OPTION_APP: String = "APP"
