/*
 * Declares a single callback that receives a set of brand id strings.
 */
package com.raldeno.listingslice.filter.events

interface SearchFilterBrandEvent {

    fun onBrandIdsChanged(brandIds: Set<String>)
}
