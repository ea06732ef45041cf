/*
 * Groups shared string constants for argument keys and navigation package names under nested
 * objects, so callers use the same literals.
 */
package com.raldeno.listingslice.commons

object ListingConstants {
    object Key {
        const val GENDER = "gender"
        const val PARAMS = "params"
        const val SORT_TYPE = "sort"
        const val TITLE = "title"
        const val STRATEGY = "strategy"
    }

    object Navigation {
        const val PACKAGE_NAME_PLP = "listing"
        const val PACKAGE_NAME_PDP = "productdetail"
    }
}
