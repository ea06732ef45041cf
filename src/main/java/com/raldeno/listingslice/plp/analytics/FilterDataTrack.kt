/*
 * Declares callbacks for tracking a chosen filter or category, either nullable.
 */
package com.raldeno.listingslice.plp.analytics

interface FilterDataTrack {
    fun trackFilter(filter: String?)
    fun trackCategory(category: String?)
}
