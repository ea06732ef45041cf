/*
 * Asks the model's cached spend-level repository to refresh; exceptions reach the caller.
 */
package com.raldeno.farfetchshop.app.viewmodel

internal class SpendLevelRefresh(
    private val model: MainViewModel,
) {

    suspend operator fun invoke() {
        model.cachedSpendLevelRepo.refreshSpendLevel()
    }
}
