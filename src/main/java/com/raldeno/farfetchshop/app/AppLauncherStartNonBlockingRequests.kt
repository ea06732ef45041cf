/*
 * Starts a set of startup fetches and syncs as separate child coroutines of the receiver scope, so
 * the caller does not wait for any of them; they run concurrently and none waits on another.
 */
package com.raldeno.farfetchshop.app

import com.raldeno.appkit.common.isUnitTest
import com.raldeno.appservice.common.accountRepo
import com.raldeno.pandakit.feedback.Type
import com.raldeno.pandakit.livechat.LiveChatManager
import com.raldeno.pandakit.repos.abTestRepo
import com.raldeno.pandakit.utils.ABTest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.startNonBlockingRequests() {
    // Returns before launching anything when isUnitTest() is true, so tests make no requests.
    if (isUnitTest()) return
    launch { AppLauncher.startNonBlockingRequests() }
    // syncCultureCode runs only after fetchPreferences returns, within this one coroutine.
    launch { accountRepo.fetchPreferences().run { AppLauncher.syncCultureCode(this) } }
    launch { AppLauncher.syncBagAndWishList(true) }
    launch { AppLauncher.categoryRepo.fetchCategories(true) }
    launch { AppLauncher.brandRepo.fetchAllBrands(true) }
    launch { abTestRepo.fetchAndSaveExperiments(ABTest.all) }
    launch { AppLauncher.cachedContentRepository.fetchLaunchBWConfigs() }
    launch { AppLauncher.feedbackRepository.fetchQuestionSheets(setOf(Type.BAG_FEEDS, Type.HOME_FEEDS)) }
    launch { LiveChatManager.addPushMessageListenerIfNeeded() }
}
