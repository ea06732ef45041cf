/*
 * Creates a guest account through the given repository during cold start, logging the attempt and
 * any failure.
 */
package com.raldeno.farfetchshop.app

import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.user.AccountRepository
import com.raldeno.appservice.user.User

internal suspend fun coldStartCreateGuest(accountRepository: AccountRepository): User {
    try {
        Logger.info("Cold Start: Create new guest")
        return accountRepository.createGuest()
    } catch (e: Exception) {
        // Rethrown after logging so callers still see the failure.
        Logger.error("Cold Start: Create new guest with error", e)
        throw e
    }
}
