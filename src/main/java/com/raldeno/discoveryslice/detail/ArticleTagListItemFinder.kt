/*
 * Finds the visible list item keyed "tagList" and returns null while it is scrolled out of view.
 */
package com.raldeno.discoveryslice.detail

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState

internal class ArticleTagListItemFinder(
    private val state: LazyListState
) : () -> LazyListItemInfo? {
    override fun invoke(): LazyListItemInfo? = state.layoutInfo.visibleItemsInfo
        .firstOrNull { it.key == "tagList" }
}
