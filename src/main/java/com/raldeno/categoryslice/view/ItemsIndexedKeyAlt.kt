/*
 * Same null-key function for hot category items; an out-of-range index throws before it returns.
 */
package com.raldeno.categoryslice.view

private class ItemsIndexedKeyAlt(
    private val items: List<HotCategoryUiState>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
