/*
 * Fetches currencies through the view model's order repository; a null result is returned
 * unchanged.
 */
package com.raldeno.orderslice.viewmodels

import com.raldeno.orderslice.models.CurrencyCache

internal suspend fun OrderDetailViewModel.loadCurrencies(): List<CurrencyCache>? {
    return orderRepository.fetchCurrencies()
}
