package com.raldeno.checkoutslice.repos

import com.raldeno.appservice.checkout.CheckoutOrder

/**
 * True when some merchant is outside country "42" (or merchants is null) and shipping is to "42";
 * an empty merchant list gives false.
 */
val CheckoutOrder.enablePid: Boolean get() = merchants?.none { it.address?.country?.id != "42"} != true && shippingAddress?.country?.id == "42"

val CheckoutOrder.isNonDomestic: Boolean get() = merchants?.none { it.address?.country?.id != "42"} != true
