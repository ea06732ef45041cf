/*
 * Declares a single callback that receives a SearchFilter together with a listing id string.
 */
package com.raldeno.listingslice.filter.events

import com.raldeno.appservice.search.SearchFilter

interface SearchFilterEvent {

    fun onFilterChangedForListing(searchFilter: SearchFilter, listingId: String)
}
