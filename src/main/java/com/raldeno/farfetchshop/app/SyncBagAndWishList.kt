/*
 * Clears the bag and wish list, then refetches both concurrently in the receiver scope with basic
 * or full fields. Any exception is logged and not rethrown.
 */
package com.raldeno.farfetchshop.app

import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.common.Fields
import com.raldeno.appservice.common.bagRepo
import com.raldeno.appservice.common.wishListRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun CoroutineScope.syncBagAndWishList(basic: Boolean): Job {
    // Reset both repositories before fetching them again
    bagRepo.reset()
    wishListRepo.clearWishList()

    val fields = if (basic) Fields.BASIC else Fields.FULL

    launch {
        try {
            // Fetch Bag
            bagRepo.fetchBag(fields = fields)
        } catch (e: Exception) {
            Logger.error("Sync bag error", e)
        }
    }

    // Only the wish-list job is returned, so joining it does not wait for the bag fetch.
    return launch {
        try {
            // Fetch wish list
            wishListRepo.fetchWishList(fields = fields)
        } catch (e: Exception) {
            Logger.error("Sync wishList error", e)
        }
    }
}
