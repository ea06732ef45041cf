/*
 * Reports whether the lazy list is currently scrolling, so snapshotFlow can track it.
 */
package com.raldeno.listingslice.filter.views

import androidx.compose.foundation.lazy.LazyListState

internal class IsScrollInProgress(private val state: LazyListState) : () -> Boolean {
    override fun invoke(): Boolean = state.isScrollInProgress
}
