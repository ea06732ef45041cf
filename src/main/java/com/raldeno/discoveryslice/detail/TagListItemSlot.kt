/*
 * Renders an article's tag list and sends the line layout it reports to a shared state holding a
 * pair of range and integer lists.
 */
package com.raldeno.discoveryslice.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.raldeno.discoveryslice.detail.data.ArticleDataUiModel
import com.raldeno.discoveryslice.detail.ui.TagList

internal class TagListItemSlot(private val model: ArticleDataUiModel, private val state: MutableState<Pair<List<IntRange>, List<Int>>>) {
    @Composable
    fun LazyItemScope.TagListItem() {
        // remember(state) keeps one handler per state object, so TagList gets the same callback
        // instance across recompositions.
        TagList(model.tags, onFetchLineInfo = remember(state) { TagRangesChangedHandler(state)::onRangesChanged })
    }
}
