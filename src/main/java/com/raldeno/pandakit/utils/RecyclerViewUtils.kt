package com.raldeno.pandakit.utils

import androidx.core.view.iterator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

inline val RecyclerView.shouldShowFastScroller: Boolean
    get() {
        // Any layout manager other than LinearLayoutManager gives false.
        return layoutManager.let {
            ((it as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0) > 0
        }
    }

/**
 * Calls [action] for every child view that is more than half visible and whose tag is a [T].
 */
inline fun <reified T> RecyclerView.onEachImpressed(action: (position: Int, item: T) -> Unit) {
    for (view in this) {
        if (view.isMoreThanHalfVisible()) {
            // T is reified, so this cast is checked; views whose tag is not a T are skipped.
            val item: T? = view.tag as? T
            if (item != null) {
                action(getChildViewHolder(view).bindingAdapterPosition, item)
            }
        }
    }
}

/**
 * Calls [onScrollIdle] each time a scroll comes to rest.
 */
fun RecyclerView.addOnScrollListener(onScrollIdle: () -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) onScrollIdle()
        }
    })
}

/**
 * The adapter position of the child at [childIndex] (NO_POSITION when it has none).
 */
fun RecyclerView.getAdapterIndex(childIndex: Int): Int = getChildAdapterPosition(getChildAt(childIndex))

/**
 * True when the list cannot scroll further up.
 */
fun RecyclerView.isScrolledToTop(): Boolean = !canScrollVertically(-1)
