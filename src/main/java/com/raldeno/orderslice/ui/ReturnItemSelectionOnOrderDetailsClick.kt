/*
 * Default order-details click action that does nothing and returns Unit.
 */
package com.raldeno.orderslice.ui

@JvmSynthetic
fun onOrderDetailsClick() = Unit
