package com.raldeno.pandakit.navigations

import com.raldeno.appkit.utils.DatePattern
import org.joda.time.DateTime

const val SIZE_SELECTOR = "size_selector"

val DateTime.fulfillmentDateString: String
    get() {
        // Only dates in a later year than now include the year. Dates in the current or an earlier
        // year use the natural pattern.
        val datePattern = if (this.year > DateTime.now().year) {
            DatePattern.ABBREVIATION_DATE_WITH_YEAR
        } else {
            DatePattern.NATURAL_DATE
        }
        return toString(datePattern.pattern)
    }
