/*
 * Null-safe PromoCode checks: whether a code is usable now, and whether all its required fields
 * are filled in.
 */
package com.raldeno.accountslice.models

import com.raldeno.appservice.promo.PromoCode
import org.joda.time.DateTime

val PromoCode?.isValid
    get() =
        this?.run {
            val currentDate = DateTime.now()
            val from = dateFrom
            val to = dateTo
            val isUsed = used

            // A code counts as valid only if both dates are set, used is explicitly false, and its
            // end is still in the future. The start date is only checked for presence.
            from != null && to != null && isUsed != null && !isUsed && to.isAfter(currentDate)
        } ?: false

val PromoCode?.hasFullInfo
    get() = this?.run { dateFrom != null && dateTo != null && promocode != null && source != null && used != null } ?: false
