/*
 * Same index-to-item adapter for hot category states; an index outside items throws.
 */
package com.raldeno.categoryslice.view

private class ItemsIndexedContentAlt(
    private val content: (index: Int, item: HotCategoryUiState) -> Any,
    private val items: List<HotCategoryUiState>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any = content(index, items[index])
}
