/*
 * Fetches the checkout order from the repository; a null result throws NullPointerException
 * through the non-null assertion.
 */
package com.raldeno.checkoutslice.viewmodels

import com.raldeno.appservice.checkout.CheckoutOrder
import com.raldeno.checkoutslice.repos.CheckoutRepository

internal suspend fun loadCheckoutOrder(checkoutRepository: CheckoutRepository): CheckoutOrder = checkoutRepository.fetchCheckoutOrder()!!
