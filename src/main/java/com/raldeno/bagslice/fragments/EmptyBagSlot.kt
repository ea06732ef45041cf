/*
 * Wraps bag items and the fragment so a composable can render EmptyBagView from those items, the
 * fragment's vm, the bagStateViewModel list state and taskAndEngagementViewModel.
 */
package com.raldeno.bagslice.fragments

import androidx.compose.runtime.Composable
import com.raldeno.bagslice.models.BagItemUIModel
import com.raldeno.bagslice.views.EmptyBagView

internal class EmptyBagSlot(
    private val items: List<BagItemUIModel>,
    private val bagFragment: BagFragment
) {
    @Composable
    fun EmptyBagContent() {
        EmptyBagView(
            items,
            bagFragment.vm,
            bagFragment.bagStateViewModel.listState,
            bagFragment.taskAndEngagementViewModel
        )
    }
}
