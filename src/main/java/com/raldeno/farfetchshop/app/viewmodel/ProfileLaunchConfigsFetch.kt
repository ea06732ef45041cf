package com.raldeno.farfetchshop.app.viewmodel

internal class ProfileLaunchConfigsFetch(
    private val model: MainViewModel,
) {

    suspend operator fun invoke() {
        // Not a cold launch; errors propagate.
        model.cachedContentRepo.fetchLaunchBWConfigs(isColdLaunch = false)
    }
}
