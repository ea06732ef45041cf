/*
 * Jumps the list, without animation, to the start of its first item.
 */
package com.raldeno.discoveryslice.detail

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToTop(state: LazyListState) {
    state.scrollToItem(0, 0)
}
