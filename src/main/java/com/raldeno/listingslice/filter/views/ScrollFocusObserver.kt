/*
 * Clears focus when a lazy list starts scrolling. Because repeated values are dropped, each start
 * or stop is handled once. With collectLatest, a newer value cancels any handler still running.
 */
package com.raldeno.listingslice.filter.views

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

internal class ScrollFocusObserver(
    private val state: LazyListState,
    private val focusManager: FocusManager,
) {
    suspend operator fun invoke() {
        snapshotFlow(IsScrollInProgress(state = state))
            .distinctUntilChanged()
            .collectLatest(ClearFocusOnChange(focusManager = focusManager)::invokeWith)
    }
}
