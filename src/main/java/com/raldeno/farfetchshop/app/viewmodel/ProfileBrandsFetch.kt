package com.raldeno.farfetchshop.app.viewmodel

internal class ProfileBrandsFetch(
    private val model: MainViewModel,
) {

    suspend operator fun invoke() {
        // Fetches all brands bypassing the cache; exceptions are not caught here.
        model.brandRepo.fetchAllBrands(byPassCache = true)
    }
}
