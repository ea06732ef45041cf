package com.raldeno.accountslice.viewmodels

import com.raldeno.pandakit.utils.Language
import com.raldeno.pandakit.utils.isCurrentLanguage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

internal suspend fun AccountViewModel.fetchAccountHeadData(
    coroutineScope: CoroutineScope,
) {
    // Set before any fetch so the head shows the current count immediately.
    headModel.value = buildHeadModel(discoveryRepository.countState().value)

    if (isCurrentLanguage(Language.SIMPLIFIED_CHINESE)) {
        // Like totals are fetched only in Simplified Chinese, alongside the member id; joinAll
        // waits for both.
        listOf(
            coroutineScope.launch { fetchMemberId() },
            coroutineScope.launch { fetchLikeTotalCount() }
        ).joinAll()
    } else {
        fetchMemberId()
    }

    // Rebuilt once both fetches finish, with the count read again.
    headModel.value = buildHeadModel(discoveryRepository.countState().value)
}
