/*
 * Binds one category string to onSelect as a no-argument callback.
 */
package com.raldeno.listingslice.visualsearch.result

internal class SelectionAction(private val onSelect: (String) -> Unit, private val category: String) : () -> Unit {
    override fun invoke() {
        onSelect(category)
    }
}
