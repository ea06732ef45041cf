/*
 * Adapts an (index, banner) content lambda to an index-only lambda by looking up items[index].
 */
package com.raldeno.categoryslice.view

private class ItemsIndexedContent(
    private val content: (index: Int, item: BannerUiState) -> Any,
    private val items: List<BannerUiState>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any = content(index, items[index])
}
