package com.raldeno.homeslice.views.exclusivezone

import androidx.compose.foundation.lazy.LazyListItemInfo
import kotlinx.coroutines.flow.FlowCollector

class TabSelectorMapNotNullCollector(
    private val collector: FlowCollector<LazyListItemInfo>,
    private val index: Int
) : FlowCollector<List<LazyListItemInfo>> {
    /**
     * Both ends of the range are inclusive. At a shared edge the earlier item wins. Lists with no
     * match emit nothing.
     */
    override suspend fun emit(value: List<LazyListItemInfo>) {
        // Emits the first visible item whose span contains the given position
        value.firstOrNull { info -> index in info.offset..(info.offset + info.size) }?.let {
            collector.emit(it)
        }
    }
}
