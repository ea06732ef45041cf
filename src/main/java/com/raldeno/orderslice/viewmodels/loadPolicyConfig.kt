/*
 * Reads the policy config from the view model's cached content repository; null is passed through.
 */
package com.raldeno.orderslice.viewmodels

import com.raldeno.pandakit.content.models.PolicyConfig

internal suspend fun OrderDetailViewModel.loadPolicyConfig(): PolicyConfig? {
    return cachedContentRepository.fetchPolicyConfig()
}
