/*
 * Declares no navigation actions, and its private constructor blocks instantiation.
 */
package com.raldeno.listingslice.search.fragments

class SearchFragmentDirections private constructor() {
    companion object {
    }
}
