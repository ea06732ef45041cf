package com.raldeno.listingslice.filter.views

internal class PlaceholderProvider(private val items: List<Any?>) : (Int) -> Any? {
    // Reads the item only for its index check; no value is provided.
    fun placeholderAt(index: Int): Any? {
        items[index]
        // Always null for an index that passes the check.
        return null
    }

    override fun invoke(p1: Int): Any? = placeholderAt(p1)
}
