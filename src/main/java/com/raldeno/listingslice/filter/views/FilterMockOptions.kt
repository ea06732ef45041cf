package com.raldeno.listingslice.filter.views

import com.raldeno.listingslice.filter.models.FilterOption

internal object FilterMockOptions {
    /**
     * Options are numbered from 0, so count 3 yields option0/value0, option1/value1 and
     * option2/value2. A count of zero or less gives an empty set.
     */
    fun createMockOptions(count: Int): Set<FilterOption> {
        return buildSet {
            for (i in 0 until count) {
                add(
                    FilterOption(
                        name = "option$i",
                        value = "value$i",
                    ),
                )
            }
        }
    }
}
