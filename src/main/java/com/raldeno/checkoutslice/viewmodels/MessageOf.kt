/*
 * Returns the message2 field of a checkout pre-check error.
 */
package com.raldeno.checkoutslice.viewmodels

internal fun messageOf(it: CheckoutViewModel.PreCheckError) = it.message2
