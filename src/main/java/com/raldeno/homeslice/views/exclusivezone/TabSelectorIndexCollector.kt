/*
 * Forwards each lazy-list item info reaching this collector to the callback as its list index,
 * including repeats it gets.
 */
package com.raldeno.homeslice.views.exclusivezone

import androidx.compose.foundation.lazy.LazyListItemInfo
import kotlinx.coroutines.flow.FlowCollector

internal class TabSelectorIndexCollector(private val callback: (Int) -> Unit) : FlowCollector<LazyListItemInfo> {
    override suspend fun emit(value: LazyListItemInfo) {
        onIndexChanged(value)
    }

    suspend fun onIndexChanged(info: LazyListItemInfo) {
        callback(info.index)
    }
}
