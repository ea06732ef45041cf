/*
 * Changes the account password through the shared account repository, running the call on the IO
 * dispatcher.
 */
package com.raldeno.accountslice.repos

import com.raldeno.appservice.common.accountRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SettingRepository {
    suspend fun changePassword(oldPassword: String, newPassword: String) {
        withContext(Dispatchers.IO) {
            accountRepo.changePassword(oldPassword, newPassword)
        }
    }
}
