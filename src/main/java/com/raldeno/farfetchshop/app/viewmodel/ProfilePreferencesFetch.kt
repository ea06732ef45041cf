/*
 * Fetches preferences from the shared account repository; exceptions reach the caller.
 */
package com.raldeno.farfetchshop.app.viewmodel

import com.raldeno.appservice.common.accountRepo

internal class ProfilePreferencesFetch {

    suspend operator fun invoke() {
        accountRepo.fetchPreferences()
    }
}
