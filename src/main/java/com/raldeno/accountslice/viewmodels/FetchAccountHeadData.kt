/*
 * Builds the account header twice, first from the cached liked count and again after the fetches
 * below finish.
 */
package com.raldeno.accountslice.viewmodels

import com.raldeno.pandakit.utils.Language
import com.raldeno.pandakit.utils.isCurrentLanguage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

internal suspend fun AccountViewModel.fetchAccountHeadData(
    coroutineScope: CoroutineScope,
) {
    headModel.value = getHeadModel(discoveryRepo.likedCount.value)

    if (Language.SIMPLIFIED_CHINESE.isCurrentLanguage()) {
        // Simplified Chinese also fetches the like total, launched in parallel with the viewed
        // count; joinAll waits for both.
        listOf(
            coroutineScope.launch { fetchRecentlyViewedProductsCount() },
            coroutineScope.launch { fetchLikeTotalCount() }
        ).joinAll()
    } else {
        fetchRecentlyViewedProductsCount()
    }

    headModel.value = getHeadModel(discoveryRepo.likedCount.value)
}
