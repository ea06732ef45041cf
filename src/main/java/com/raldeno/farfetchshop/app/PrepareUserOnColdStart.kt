package com.raldeno.farfetchshop.app

import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.auth.AuthException
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.user.AccountRepository
import com.raldeno.pandakit.repos.syncProfileAndBenefits
import retrofit2.HttpException

/**
 * Prepares a user for a cold start.
 *
 * If the cached user is valid, its profile and benefits are synced.
 * If that sync fails with an invalid grant, a disabled user or one of the
 * invalid user cache HTTP codes, a new guest is created.
 *
 * Else, if the cached user is not valid, a new guest is created.
 *
 * @return the account repository holding the prepared user.
 */
internal suspend fun prepareUserOnColdStart(): AccountRepository {
    val accountRepository = accountRepo

    // An invalid cached user gets a fresh guest without any sync attempt, in the same repository.
    return if (!with(AppLauncher) { accountRepository.isUserValid }) {
        coldStartCreateGuest(accountRepository)
        accountRepository
    } else {
        try {
            Logger.info("Cold Start: Read user from cache ${accountRepository.user?.id}")
            // Exceptions other than AuthException and HttpException pass straight through to the
            // caller.
            accountRepository.syncProfileAndBenefits(false)
            accountRepository
        } catch (e: AuthException) {
            // Only these two auth failures discard the cached user; other auth errors are
            // rethrown.
            if (e in setOf(
                    AuthException.InvalidGrant,
                    AuthException.UserDisabled,
                )
            ) {
                with(AppLauncher) { accountRepository.resetAndCreateGuest() }
                accountRepository
            } else {
                throw e
            }
        } catch (e: HttpException) {
            // Codes outside the invalid-cache set are rethrown and the cached user is kept.
            if (e.code() in AppLauncher.invalidUserCacheCodes) {
                with(AppLauncher) { accountRepository.resetAndCreateGuest() }
                accountRepository
            } else {
                throw e
            }
        }
    }
}
