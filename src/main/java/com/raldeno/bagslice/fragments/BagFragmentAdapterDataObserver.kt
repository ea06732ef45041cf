/*
 * Reacts to inserted adapter items by scrolling the fragment's list to the position in the view
 * model's scroll event, but only when getContentIfNotHandled returns one.
 */
package com.raldeno.bagslice.fragments

import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.common.Event

internal class BagFragmentAdapterDataObserver(
    private val bagFragment: BagFragment
) : RecyclerView.AdapterDataObserver() {
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        bagFragment.vm.getScrollToPositionEvent().value?.getContentIfNotHandled()?.let {
            bagFragment.recyclerView?.scrollToPosition(it)
        }
    }
}
