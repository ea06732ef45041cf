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
