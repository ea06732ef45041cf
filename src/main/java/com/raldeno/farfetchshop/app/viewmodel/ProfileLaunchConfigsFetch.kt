package com.raldeno.farfetchshop.app.viewmodel

internal class ProfileLaunchConfigsFetch(
    private val model: MainViewModel,
) {

    suspend operator fun invoke() {
        // Unlike the brands fetch, this passes shouldUpdateCache = false; errors propagate.
        model.cachedContentRepo.fetchLaunchBWConfigs(shouldUpdateCache = false)
    }
}
