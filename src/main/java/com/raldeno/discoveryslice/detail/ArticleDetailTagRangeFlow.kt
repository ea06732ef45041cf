/*
 * Turns a flow of the tag list item into a flow of visible tag ranges. Each collect call collects
 * the source once and routes every item through a new range collector.
 */
package com.raldeno.discoveryslice.detail

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ArticleDetailTagRangeFlow(
    private val source: Flow<LazyListItemInfo?>,
    private val state: MutableState<Pair<List<IntRange>, List<Int>>>,
    private val listState: LazyListState,
    private val offset: Int
) : Flow<List<IntRange>> {
    override suspend fun collect(collector: FlowCollector<List<IntRange>>) {
        source.collect(
            ArticleDetailTagRangeCollector(collector, state, listState, offset)
        )
    }
}
