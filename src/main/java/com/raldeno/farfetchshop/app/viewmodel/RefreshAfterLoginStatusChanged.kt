package com.raldeno.farfetchshop.app.viewmodel

import com.raldeno.farfetchshop.app.AppLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * sync bag, wishlist and spend level when login status change
 */
internal suspend fun CoroutineScope.refreshAfterLoginStatusChanged(model: MainViewModel) {
    //Account is changed, reload the bagitems and wishList in the new account.
    launch { AppLauncher.syncBagAndWishList() }

    //Account is changed, should refresh the spend level
    launch { model.cachedSpendLevelRepo.refreshSpendLevel() }
}
