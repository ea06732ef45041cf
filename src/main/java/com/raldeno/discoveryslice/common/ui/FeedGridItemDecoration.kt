package com.raldeno.discoveryslice.common.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.R
import com.raldeno.appkit.ui.utils.dimen

/**
 * Shared feed grid spacing, read once into this top-level value.
 */
internal val feedGridContentPadding = dimen(R.dimen.spacing_XS)

/**
 * Spaces the cells of the two-column feed grid: half the padding on each side of a cell, so
 * neighbouring cells are a full padding apart, and a full padding below each cell.
 */
class FeedGridItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val half = feedGridContentPadding / 2
        outRect.set(half, 0, half, feedGridContentPadding)
    }
}
