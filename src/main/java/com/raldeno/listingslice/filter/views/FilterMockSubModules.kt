package com.raldeno.listingslice.filter.views

import com.raldeno.listingslice.filter.models.SubModule

internal object FilterMockSubModules {
    /**
     * Titles run from SubModule0 upward, so count 2 yields SubModule0 and SubModule1, and zero or
     * less yields an empty set. Each sub-module gets its own newly built set of 15 options.
     */
    fun createMockSubModules(count: Int): Set<SubModule> {
        return buildSet {
            for (i in 0 until count) {
                add(
                    SubModule(
                        title = "SubModule$i",
                        options = FilterMockOptions.createMockOptions(15),
                    ),
                )
            }
        }
    }
}
