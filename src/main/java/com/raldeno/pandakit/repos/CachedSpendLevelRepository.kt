/*
 * Holds the signed-in user's spend level in a StateFlow for collectors to observe;
 * refreshSpendLevel is its only writer and fetches a new value only when an access user is signed
 * in.
 */
package com.raldeno.pandakit.repos

import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.marketing.SpendLevel
import com.raldeno.appservice.marketing.SpendLevelRepository
import com.raldeno.appservice.user.AccountRepository
import com.raldeno.pandakit.utils.isAccessUser
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class CachedSpendLevelRepository(
    private val spendLevelRepository: SpendLevelRepository = SpendLevelRepository(),
    private val accountRepository: AccountRepository = accountRepo
) {

    private val mutableSpendLevel: MutableStateFlow<SpendLevel?> = MutableStateFlow(null)
    val spendLevel: StateFlow<SpendLevel?> = mutableSpendLevel


    suspend fun refreshSpendLevel() {

        // check user
        accountRepository.user?.takeIf { user -> user.isAccessUser }?.also {
            // With no user, or a user who is not an access user, the previous value, initially
            // null, is kept.
            mutableSpendLevel.value = spendLevelRepository.getSpendLevel()
        }
    }

}
