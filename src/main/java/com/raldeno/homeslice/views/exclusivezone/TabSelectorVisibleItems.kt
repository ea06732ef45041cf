/*
 * Hands snapshotFlow the visible item infos as a state read, so every layout change produces a new
 * emission.
 */
package com.raldeno.homeslice.views.exclusivezone

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState

internal class TabSelectorVisibleItems(private val listState: LazyListState) : Function0<List<LazyListItemInfo>> {
    override operator fun invoke() = listState.layoutInfo.visibleItemsInfo
}
