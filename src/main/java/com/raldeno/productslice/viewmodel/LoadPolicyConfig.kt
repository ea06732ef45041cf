/*
 * Fetches policy config from contentRepository and stores it on the view model.
 */
package com.raldeno.productslice.viewmodel

internal suspend fun ProductDetailViewModel.loadPolicyConfig() {
    policyConfig = contentRepository.fetchPolicyConfig()
}
