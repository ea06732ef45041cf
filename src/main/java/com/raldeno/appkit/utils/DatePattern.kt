/*
 * Named date-format patterns whose text comes from localized string resources.
 */
package com.raldeno.appkit.utils

import com.raldeno.appkit.R
import com.raldeno.appkit.ui.utils.localizedString

enum class DatePattern(val pattern: String) {
    /**
     * Each entry's pattern is read once, when the enum initializes, and keeps that value
     * afterwards.
     */
    SHORT_TIME(localizedString(R.string.appkit_short_time)),
    NATURAL_DATE_WITH_YEAR(localizedString(R.string.appkit_year_and_month_and_day)),
    NATURAL_DATE(localizedString(R.string.appkit_month_and_day)),
    ABBREVIATION_DATE_WITH_YEAR(localizedString(R.string.appkit_abbreviation_year_and_month_and_day)),
    ABBREVIATION_DATE(localizedString(R.string.appkit_abbreviation_month_and_day))
}
