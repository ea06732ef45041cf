/*
 * Binds a fixed index to an index callback, giving a no-argument handler.
 */
package com.raldeno.homeslice.views.brandstory

private class BrandStoryItemClick(
    private val onSelected: (Int) -> Unit,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        onSelected(index)
    }
}
