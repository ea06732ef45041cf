/*
 * Adds a wish-list item, first opening the login screen if a user exists whose username is null or
 * blank.
 */
package com.raldeno.pandakit.utils

import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.wishlist.WishListItemAddRequest
import com.raldeno.appservice.wishlist.WishListRepository
import com.raldeno.pandakit.analytics.LoginOccasion
import kotlinx.coroutines.withContext

suspend fun WishListRepository.addItemToWishListWithLogin(
    request: WishListItemAddRequest,
    dataOrigins: Set<Int>? = null,
) {
    val currentUser = accountRepo.user
    val currentLoggedInUser = currentUser != null && currentUser.username.isNullOrBlank()
    // compareAndSet turns the shared flag to false, so the login screen opens on the first such
    // call only.
    if (currentLoggedInUser && LoginTouchPointManager.showShowLoginForATW.compareAndSet(true, false)) {
        Navigator.current.login(true, loginOccasion = LoginOccasion.ATW)
    }

    // The add runs in the shared scope's context, which uses the main dispatcher.
    withContext(LoginTouchPointManager.loginTouchPointScope.coroutineContext) {
        addItemToWishList(request, dataOrigins)
    }
}
