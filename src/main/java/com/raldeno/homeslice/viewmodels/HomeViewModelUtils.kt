package com.raldeno.homeslice.viewmodels

import android.net.Uri
import com.raldeno.appkit.utils.appendParameter
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.homeslice.R
import com.raldeno.pandakit.skin.AppSkin

internal fun String.appendCurGender(curGender: GenderType): String {
    // The display name of the current gender is added as the "gender" query parameter.
    return Uri.parse(this).appendParameter(mapOf("gender" to curGender.displayName)).toString()
}

/**
 * Passivise the widget after ~6 seconds of being visible
 */
internal const val PASSIVISE_DISMISS_DELAY = 6000L

/**
 * Update the search bar copy after ~3.2 seconds of being visible
 */
internal const val SEARCH_BAR_CAROUSAL_DURATION = 3200L

/**
 * Max searches
 */
internal const val MAX_SEARCH_COUNT = 3

/**
 * Find the Home background image resource id corresponding to the app skin,
 * or null if there is none.
 */
internal fun AppSkin.getHomeBg(): Int? {
    // Any skin other than PRIMARY or SECONDARY has no home background and gets null.
    return when (this) {
        AppSkin.PRIMARY -> R.drawable.ic_home_bg_primary
        AppSkin.SECONDARY -> R.drawable.ic_home_bg_secondary
        else -> null
    }
}

/**
 * Check if the user is new: the current user has no username,
 * or is known not to be a returning user.
 */
internal fun isNewUser() = (
    accountRepo.user?.let { it.username.isNullOrBlank() } == true
            ) || (accountRepo.user?.isReturnUser == false)
