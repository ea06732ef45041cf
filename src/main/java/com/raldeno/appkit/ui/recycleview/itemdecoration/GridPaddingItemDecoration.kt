/*
 * Spaces the cells of a RecyclerView grid and can paint the gaps in a divider color.
 * getItemOffsets splits each row's horizontal gap between its columns and adds the vertical gap
 * below each item, optionally leaving the last row without it. onDraw reads those offsets back
 * through the decorated bounds and strokes a line across each gap, so both methods must agree on
 * spanCount and on the last-row rule. With any other layout manager both methods fall back to the
 * default behavior.
 */
package com.raldeno.appkit.ui.recycleview.itemdecoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridPaddingItemDecoration(
    private val horizontalPadding: Int,
    private val verticalPadding: Int,
    private val shouldHideLastLineVerticalPadding: Boolean = true,
    @ColorInt private val dividerColor: Int? = null
) : RecyclerView.ItemDecoration() {
    /**
     * Strokes the vertical lines between columns, so its width is the horizontal gap; its color is
     * set on each draw.
     */
    private val verticalPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
        .apply { strokeWidth = horizontalPadding.toFloat() }
    private val horizontalPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
        .apply { strokeWidth = verticalPadding.toFloat() }
    /**
     * Reused for every child in onDraw; it holds only the bounds of the child currently being
     * drawn.
     */
    private val decorationBounds: Rect = Rect()

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val layoutManager = parent.layoutManager
        if (layoutManager !is GridLayoutManager) {
            super.getItemOffsets(outRect, view, parent, state)
            return
        }
        val spanCount = (parent.layoutManager as GridLayoutManager).spanCount
        if (spanCount == 0) {
            return
        }

        // Total horizontal gap of a row, shared evenly between its items
        val lastSpanIndex = spanCount - 1
        // Share of the row's gaps that each item gives up, e.g. 3 spans with horizontalPadding 12
        // give 12*2/3 = 8.
        val singleSpanPadding = (horizontalPadding * lastSpanIndex).toFloat() / spanCount
        val position = parent.getChildAdapterPosition(view)
        val spanIndex = layoutManager.getSpanIndex(position) % spanCount
        val hasPositionRight =
            spanIndex != lastSpanIndex
        val hasPositionLeft = spanIndex != 0

        // The left offset grows by horizontalPadding/spanCount per column and the right offset
        // takes the rest of the share, so every gap sums to horizontalPadding: with 3 spans and
        // padding 12, the left/right offsets are 0/8, 4/4 and 8/0, giving gaps of 8+4 and 4+8. A
        // single-span grid gets no horizontal offsets.
        outRect.left = if (hasPositionRight && hasPositionLeft) {
            (horizontalPadding * spanIndex / spanCount.toFloat()).toInt()
        } else if (hasPositionLeft) {
            singleSpanPadding.toInt()
        } else {
            0
        }

        outRect.right = if (hasPositionRight && hasPositionLeft) {
            (singleSpanPadding - horizontalPadding * spanIndex / spanCount.toFloat()).toInt()
        } else if (hasPositionRight) {
            singleSpanPadding.toInt()
        } else {
            0
        }

        val itemCount = parent.adapter?.itemCount ?: return
        // Adapter position of the first item in the last row
        val lastLinePosition = run {
            val lastLineCount = itemCount % spanCount
            (itemCount - if (lastLineCount != 0) lastLineCount else spanCount)
        }

        val hideLastLineVerticalPadding =
            shouldHideLastLineVerticalPadding && position >= lastLinePosition
        outRect.bottom = if (!hideLastLineVerticalPadding) verticalPadding else 0
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager
        if (layoutManager !is GridLayoutManager || dividerColor == null) {
            super.onDraw(canvas, parent, state)
            return
        }
        horizontalPaint.color = dividerColor
        verticalPaint.color = dividerColor

        canvas.save()
        val spanCount = (parent.layoutManager as GridLayoutManager).spanCount
        val lastSpanIndex = spanCount - 1
        val paddingRatio = lastSpanIndex.toFloat() / spanCount
        // Shift that moves the line from the decorated right edge to the middle of the gap: with 3
        // spans and padding 12 it is 12*(2/3 - 0.5) = 2, so column 0 draws at view right + 8 - 2 =
        // 6 and column 1 at view right + 4 + 2 = 6, both centered in the 12-pixel gap.
        val horizontalLeftDrawingLinePadding = horizontalPadding * (paddingRatio - .5f)

        parent.children.forEach {
            val position = parent.getChildAdapterPosition(it)
            val spanIndex = layoutManager.getSpanIndex(position)
            parent.getDecoratedBoundsWithMargins(it, decorationBounds)
            if (spanIndex % spanCount != lastSpanIndex) {
                val paddingToUse = if (spanIndex % spanCount == 0) {
                    horizontalLeftDrawingLinePadding
                } else {
                    -horizontalLeftDrawingLinePadding
                }
                canvas.drawLine(
                    decorationBounds.right - paddingToUse,
                    decorationBounds.top.toFloat(),
                    decorationBounds.right - paddingToUse,
                    decorationBounds.bottom.toFloat(),
                    verticalPaint
                )
            }
            // A missing adapter skips only this child's row line; its column line has already been
            // drawn.
            val itemCount = parent.adapter?.itemCount ?: return@forEach
            val lastLinePosition = run {
                var lastLineCount = itemCount % spanCount
                if (lastLineCount == 0) {
                    lastLineCount = spanCount
                }
                (itemCount - lastLineCount)
            }

            val hideLastLineVerticalPadding =
                shouldHideLastLineVerticalPadding && position >= lastLinePosition
            if (!hideLastLineVerticalPadding) {
                // Centered in the bottom offset band, whose height equals the stroke width, so the
                // line fills that band.
                canvas.drawLine(
                    decorationBounds.left.toFloat(),
                    decorationBounds.bottom - verticalPadding / 2f,
                    decorationBounds.right.toFloat(),
                    decorationBounds.bottom - verticalPadding / 2f,
                    horizontalPaint
                )
            }
        }
        canvas.restore()
    }
}
