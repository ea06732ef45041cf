/*
 * Adds padding around recommendation items in a RecyclerView and, for grid layouts, draws divider
 * lines in that padding. getItemOffsets reserves the space and onDraw paints lines over it; both
 * pick their items through isRecommendationAt, so the two stay in step. The two paints and the
 * reused bounds rectangle are built once and shared by every draw pass. Any exception in either
 * override is swallowed, leaving that item or frame undecorated.
 */
package com.raldeno.pandakit.recommendation

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.R
import com.raldeno.appkit.ui.recycleview.BaseListAdapter
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.pandakit.adapters.BasePagedListAdapter

internal class RecommendPaddingItemDecoration(
    private val horizontalPadding: Int = 1.dp2px.toInt(),
    private val verticalPadding: Int = 1.dp2px.toInt(),
    private val shouldHideLastLineVerticalPadding: Boolean = false,
    private val shouldHideFirstLinePadding: Boolean = true,
    @ColorInt private val dividerColor: Int = colorInt(R.color.fill6),
    private val isAllRecommendationItem: Boolean = false,
    // A plain (non-grid) list pads every item and draws no grid lines; a horizontal one pads only
    // the sides.
    private val isGrid: Boolean = true,
    private val isHorizontal: Boolean = false
) : RecyclerView.ItemDecoration() {

    /**
     * The adapter checks run in order, so a BaseListAdapter is judged by RecommendationWidget
     * before the generic ListAdapter branch could test for RecommendationItem; getOrNull makes an
     * out-of-range position count as false.
     */
    private fun isRecommendationAt(adapter: RecyclerView.Adapter<*>?, position: Int): Boolean {
        return when {
            isAllRecommendationItem -> true
            adapter is BasePagedListAdapter<*> -> {
                adapter.peek(position) is RecommendationWidget
            }
            adapter is BaseListAdapter<*> -> {
                adapter.currentList.getOrNull(position) is RecommendationWidget
            }
            adapter is ListAdapter<*, *> -> {
                adapter.currentList.getOrNull(position) is RecommendationItem
            }
            else -> false
        }
    }

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        try {
            // A negative position, such as a view that has been removed, gets no offsets.
            val viewPosition = parent.getChildAdapterPosition(view)
            if (viewPosition < 0) return

            // In grid mode, items that are not recommendations keep zero offsets; a plain list
            // pads every item.
            if (isGrid && !isRecommendationAt(parent.adapter, viewPosition)) {
                return
            }
            // Each side takes half of horizontalPadding, so two neighbouring items together leave
            // the full padding between them.
            outRect.left = horizontalPadding / 2
            outRect.right = horizontalPadding / 2
            if (!isHorizontal) outRect.bottom = horizontalPadding
        } catch (_: Exception) {
        }
    }

    private val horizontalDividerPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = dividerColor
        strokeWidth = horizontalPadding.toFloat()
    }
    private val verticalDividerPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = dividerColor
        strokeWidth = verticalPadding.toFloat()
    }
    /**
     * Reused for every child so drawing allocates no new Rect per frame.
     */
    private val itemBounds = Rect()

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (!isGrid) return
        try {
            canvas.save()
            // A layout manager that is not a GridLayoutManager throws here, and the catch block
            // then skips all drawing.
            val spanCount = (parent.layoutManager as GridLayoutManager).spanCount
            for (view in parent.children) {
                val viewPosition = parent.getChildAdapterPosition(view)

                if (!isRecommendationAt(parent.adapter, viewPosition)) {
                    continue
                }

                parent.getDecoratedBoundsWithMargins(view, itemBounds)
                // draw vertical
                canvas.drawLine(
                    itemBounds.right.toFloat(),
                    itemBounds.top.toFloat(),
                    itemBounds.right.toFloat(),
                    itemBounds.bottom.toFloat(),
                    verticalDividerPaint
                )
                // The last row holds itemCount % spanCount items, or a full spanCount when that is
                // zero: with 7 items and 2 spans the last row has 1 item, so positions 0 to 5 get
                // a bottom line and position 6 does not.
                parent.adapter?.let { adapter ->
                    val adapterItemCount = adapter.itemCount

                    // number of items in the last row
                    val isLastLine = (adapterItemCount % spanCount).let { if (it == 0) spanCount else it }

                    // Without shouldHideLastLineVerticalPadding, every recommendation item gets a
                    // bottom line.
                    if (!shouldHideLastLineVerticalPadding || viewPosition < adapterItemCount - isLastLine) {
                        // draw horizontal
                        val y = itemBounds.bottom - verticalPadding / 2f
                        canvas.drawLine(
                            itemBounds.left.toFloat(),
                            y,
                            itemBounds.right.toFloat(),
                            y,
                            horizontalDividerPaint
                        )
                    }
                }


                // Position 0 is skipped when the first line is hidden; the vertical and bottom
                // lines above are still drawn for it.
                if (viewPosition < 0 || (viewPosition == 0 && shouldHideFirstLinePadding)) {
                    continue
                }

                // Items in the first row (position below spanCount) also get a line along their
                // top edge.
                if (viewPosition < spanCount && !shouldHideFirstLinePadding) {
                    // draw horizontal
                    canvas.drawLine(
                        itemBounds.left.toFloat(),
                        itemBounds.top.toFloat(),
                        itemBounds.right.toFloat(),
                        itemBounds.top.toFloat(),
                        horizontalDividerPaint
                    )


                    // draw horizontal
                    if (parent.childCount == 1 && isAllRecommendationItem) {
                        // With a single visible child, the top line runs from the right edge out
                        // to twice its x coordinate.
                        canvas.drawLine(
                            itemBounds.right.toFloat(),
                            itemBounds.top.toFloat(),
                            itemBounds.right.toFloat() * 2,
                            itemBounds.top.toFloat(),
                            horizontalDividerPaint
                        )
                    }

                }
            }
            canvas.restore()
        } catch (_: Exception) {
        }
    }
}
