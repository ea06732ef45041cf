/*
 * Narrows a flow of visible-item lists to the first item whose span, ends included, holds the
 * fixed pixel position. Lists where no item holds it emit nothing.
 */
package com.raldeno.homeslice.views.exclusivezone

import androidx.compose.foundation.lazy.LazyListItemInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TabSelectorMapNotNullFlow(
    private val source: Flow<List<LazyListItemInfo>>,
    private val index: Int
) : Flow<LazyListItemInfo> {
    override suspend fun collect(collector: FlowCollector<LazyListItemInfo>) {
        source.collect(TabSelectorMapNotNullCollector(collector, index))
    }
}
