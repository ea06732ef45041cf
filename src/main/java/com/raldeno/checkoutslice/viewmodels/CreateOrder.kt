/*
 * Creates a checkout order, loads the checkout's data in parallel and reports the outcome to the
 * callback on the main thread. Both repositories come from Koin. The order must be created before
 * the five fetches start, because each of them reads the created checkout order.
 */
package com.raldeno.checkoutslice.viewmodels

import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.checkout.CheckoutRequest
import com.raldeno.checkoutslice.repos.CheckoutRepository
import com.raldeno.checkoutslice.repos.PaymentRepository
import com.raldeno.pandakit.events.CheckoutCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent

internal suspend fun CoroutineScope.createOrder(
    checkoutId: String?,
    items: List<CheckoutRequest.Item>?,
    callback: CheckoutCallback
) {
    try {
        val checkoutRepository = KoinJavaComponent.getKoin().get<CheckoutRepository>()
        val paymentRepository = KoinJavaComponent.getKoin().get<PaymentRepository>()
        // Clears the stored promotion before the new order's promotion is fetched.
        paymentRepository.promotionModel = null
        checkoutRepository.createCheckoutOrder(checkoutId, items)
        val checkoutOrder = checkoutRepository.checkoutOrder ?: throw CommonException.Generic()

        // awaitAll rethrows the first fetch failure, so any single failure sends the whole
        // creation to onOrderCreateError. Token processing runs only after all five fetches
        // finish.
        listOf(
            async { fetchCheckoutData(checkoutRepository, checkoutOrder) },
            async { fetchDeliveryData(checkoutRepository, checkoutOrder) },
            async { fetchPaymentData(paymentRepository, checkoutOrder) },
            async { fetchPaymentPromotion(paymentRepository, checkoutOrder) },
            async { fetchPaymentTokens(paymentRepository, checkoutOrder.checkoutId) }
        ).awaitAll()
        paymentRepository.processPaymentTokens()
        withContext(Dispatchers.Main) { onOrderCreated(callback, checkoutOrder) }
    } catch (error: Exception) {
        Logger.error("Create checkout order with error", error)
        withContext(Dispatchers.Main) { onOrderCreateError(callback, error) }
    }
}
