/*
 * A suspend action run in a coroutine scope that scrolls the list by the negated offset, so a
 * positive offset moves back.
 */
package com.raldeno.homeslice.views.exclusivezone

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

internal class TabSelectorScrollBy(
    private val listState: LazyListState,
    private val offset: Float
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        listState.scrollBy(-offset)
    }
}
