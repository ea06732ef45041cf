/*
 * Starts a profile-and-benefits sync and a spend-level refresh concurrently.
 */
package com.raldeno.farfetchshop.app.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CountryChange(
    private val model: MainViewModel,
) {

    /**
     * Returns right after launching both, not waiting for either.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        scope.launch {
            CountryChangeSync()()
        }
        scope.launch {
            CountryChangeSpendLevel(model)()
        }
    }
}
