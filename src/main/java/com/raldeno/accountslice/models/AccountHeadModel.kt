/*
 * Holds the display strings for the account header and builds them from login state, the wish list
 * repository and counts passed in by the caller. generateAccountHeadModel reads hasLoggedIn and
 * picks a time-of-day greeting for signed-in users and a general greeting otherwise. Counts become
 * strings, and guests see the "--" label wherever a number is not known.
 */
package com.raldeno.accountslice.models

import android.view.View
import com.raldeno.accountslice.R
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.wishListRepo
import com.raldeno.pandakit.utils.countStr
import org.joda.time.DateTime

data class AccountHeadModel(
    val welcomeText: String,
    val accountName: String,
    val pushVisibility: Int = View.GONE,
    val collectCount: String,
    val historyCount: String,
    val wishCount: String,
    val likedTotalCount: String
) {
    companion object {
        fun generateAccountHeadModel(
            collectCount: Int = NUMBER_PLACE_HOLDER,
            historyCount: String,
            likedTotalCount: Int,
        ): AccountHeadModel {
            return AccountHeadModel(
                welcomeText = if (hasLoggedIn) {
                    // Hours 6–11 give morning, 12–17 give afternoon, and 0–5 or 18–23 give
                    // evening; for example, 17:59 is afternoon and 18:00 is evening.
                    when (DateTime.now().hourOfDay) {
                        in 6..11 -> localizedString(R.string.account_greeting_morning)
                        in 12..17 -> localizedString(R.string.account_greeting_afternoon)
                        else -> localizedString(R.string.account_greeting_evening)
                    }
                } else {
                    // A null user name while signed in falls through to an empty string.
                    localizedString(R.string.account_greeting_normal)
                },
                accountName =
                    (if (hasLoggedIn) accountRepo.user?.name else localizedString(R.string.account_register_or_login_title))
                        ?: "",
                collectCount = if (hasLoggedIn) collectCount.toString() else UNKNOWN_COUNT_LABEL,
                historyCount = historyCount,
                wishCount =
                    if (hasLoggedIn) {
                        // For a signed-in user, a null list shows "0" rather than the unknown
                        // label.
                        wishListRepo.items?.size?.toString() ?: "0"
                    } else {
                        // Guests see the real size only when the list has items; a null or empty
                        // list shows "--".
                        wishListRepo
                            .items
                            ?.takeIf { it.isNotEmpty() }
                            ?.size
                            ?.toString() ?: UNKNOWN_COUNT_LABEL
                    },
                likedTotalCount = likedTotalCount.countStr(UNKNOWN_COUNT_LABEL)
            )
        }
    }
}
