/*
 * Turns the tag list item's position into the tag ranges that sit inside the list viewport and
 * sends them downstream. The shared state pairs each tag's layout range with its draw position by
 * index.
 */
package com.raldeno.discoveryslice.detail

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * tagLayouts must have at least as many entries as tagDraws, because each kept draw index is read
 * from tagLayouts.
 */
class ArticleDetailTagRangeCollector(
    private val collector: FlowCollector<List<IntRange>>,
    private val state: MutableState<Pair<List<IntRange>, List<Int>>>,
    private val listState: LazyListState,
    private val offset: Int
) : FlowCollector<LazyListItemInfo?> {
    override suspend fun emit(value: LazyListItemInfo?) {
        var tagRangeList: List<IntRange>? = null
        value?.let { item ->
            val (tagLayouts, tagDraws) = state.value
            tagRangeList = buildList {
                // With viewport 0..1000, offset 56 and item.offset 900, a draw of 50 lands at 950
                // and is kept, while a draw of 120 lands at 1020 and is dropped.
                tagDraws.forEachIndexed { index, draw ->
                    // tag could be fully/partially visible only when
                    // its draw position is within the bounds of LazyList
                    draw.takeIf {
                        (listState.layoutInfo.viewportStartOffset + offset..
                                listState.layoutInfo.viewportEndOffset)
                            .contains(draw + item.offset)
                    }?.let { add(tagLayouts[index]) }
                }
            }
        }
        // A null item means the tag list is not visible, and it emits nothing rather than an empty
        // list.
        tagRangeList?.let { collector.emit(it) }
    }
}
