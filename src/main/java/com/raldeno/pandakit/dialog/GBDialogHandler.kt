/*
 * Claims the dialog slot when the account has a non-blank username, stored preferences, the
 * recommendations code missing, and onboarding inactive; otherwise the next handler decides.
 */
package com.raldeno.pandakit.dialog

import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.user.UserPreference
import com.raldeno.pandakit.repos.isMissing
import com.raldeno.pandakit.uimodel.isInAccessOnboarding
import kotlin.text.isNullOrBlank

class GBDialogHandler: MainDialogHandler() {
    override fun selectHandler(): MainDialogHandler? {
        val hasUser: Boolean = accountRepo.user?.username.isNullOrBlank().not()
        // Preferences are only fetched once a username exists, so no user short-circuits the
        // lookup.
        val hasUserPreference: Boolean = hasUser && accountRepo.getPreferences().isNullOrEmpty().not()
        val shouldGoodsInfoPreference: Boolean = hasUserPreference && UserPreference.Code.RECOMMENDATIONS.isMissing() && isInAccessOnboarding.not()
        return (this.takeIf { hasUser && hasUserPreference && shouldGoodsInfoPreference })
            ?: next?.selectHandler()
    }
}
