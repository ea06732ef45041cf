/*
 * Under a GridLayoutManager, spreads horizontalPadding evenly across columns and adds
 * verticalPadding below each item. This applies only to adapter positions found in a spanRanges
 * entry. Any other layout manager falls back to super.
 */
package com.raldeno.pandakit.ui.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpanGridItemDecoration(
    private val horizontalPadding: Int,
    private val verticalPadding: Int,
    private vararg val spanRanges: IntRange
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            val spanCount = layoutManager.spanCount
            val spanSizeLookup = layoutManager.spanSizeLookup
            val childAdapterPosition = parent.getChildAdapterPosition(view)

            if (spanCount == 0) return@getItemOffsets

            // Positions outside every range return with outRect unchanged.
            val hitRange = spanRanges.find { childAdapterPosition in it } ?: return

            val spanSize = spanSizeLookup.getSpanSize(childAdapterPosition)
            val column: Int = spanSizeLookup.getSpanIndex(childAdapterPosition, spanCount)

            //expand to total width
            val columnCount = spanCount / spanSize
            val columnIndex = column / spanSize
            // With spanCount 3, spanSize 1 and padding 30, left/right are 0/20, 10/10 and 20/0.
            // Every gap is then 30, the outer edges are 0, and each item gives up 20.
            outRect.left = columnIndex * horizontalPadding / columnCount
            outRect.right =
                horizontalPadding - (columnIndex + 1) * horizontalPadding / columnCount
            val inHalfSpacing = verticalPadding
            outRect.bottom = inHalfSpacing
            return
        }

        super.getItemOffsets(outRect, view, parent, state)
    }
}
