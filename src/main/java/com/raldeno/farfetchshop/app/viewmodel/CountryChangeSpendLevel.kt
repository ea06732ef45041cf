/*
 * Refreshes the spend level through the model's cached spend-level repository.
 */
package com.raldeno.farfetchshop.app.viewmodel

internal class CountryChangeSpendLevel(
    private val model: MainViewModel,
) {

    suspend operator fun invoke() {
        model.cachedSpendLevelRepo.refreshSpendLevel()
    }
}
