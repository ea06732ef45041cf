/*
 * Spaces out and separates the single-span cells of a RecyclerView laid out by a
 * GridLayoutManager. getItemOffsets reserves a gap beside and below each single-span item. onDraw
 * then draws lines into those gaps: a vertical line to the right of span-index-0 cells, and a
 * horizontal line under every single-span cell, both using linePaint. Both methods stop at once if
 * the layout manager is not a GridLayoutManager, and both skip items whose span size is not 1, so
 * wider items get no offset and no line.
 */
package com.raldeno.campaign.common.decorations

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.common.appConfig
import com.raldeno.campaign.R

/**
 * An item decoration which draws a line between the first and second column and a line below each single-span item.
 */
class ProductItemDecoration : RecyclerView.ItemDecoration() {
    /**
     * Stroke width is the full item_decoration_products dimension, read once through
     * appConfig.context when the decoration is built.
     */
    val linePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = appConfig.context.resources.getDimension(R.dimen.item_decoration_products)
        color = ContextCompat.getColor(appConfig.context, R.color.fill6)
    }

    /**
     * Half the same dimension, truncated to Int; for example, a 5px dimension gives 2.5, stored as
     * 2.
     */
    val spacing: Int = (appConfig.context.resources.getDimension(R.dimen.item_decoration_products) / 2).toInt()

    /**
     * Scratch Rect reused for every child in onDraw, so each getDecoratedBoundsWithMargins call
     * overwrites it.
     */
    val bounds: Rect = Rect()

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val layoutManager = (parent.layoutManager as? GridLayoutManager) ?: return
        val adapterPosition = parent.getChildAdapterPosition(view)
        val index = layoutManager.spanSizeLookup.getSpanIndex(adapterPosition, layoutManager.spanCount)
        val spanSize = layoutManager.spanSizeLookup.getSpanSize(adapterPosition)
        // Items spanning more than one column keep the offsets set by super and get no spacing.
        if (spanSize != 1) return

        // getSpanIndex returns 0 to spanCount-1, so this is true only for the first column. In a
        // 2-column grid with spacing 4, column 0 gets right=2 and column 1 gets left=2, giving a
        // gap of 4 between them.
        if (index % layoutManager.spanCount == 0) {
            outRect.right = spacing / 2
        } else {
            outRect.left = spacing / 2
        }
        outRect.bottom = spacing
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val layoutManager = (parent.layoutManager as? GridLayoutManager) ?: return
        parent.children.forEach {
            // The bounds include this decoration's offsets and the child's margins, so the lines
            // below are placed relative to the decorated area.
            parent.getDecoratedBoundsWithMargins(it, bounds)
            val pos = parent.getChildAdapterPosition(it)
            val spanSize = layoutManager.spanSizeLookup.getSpanSize(pos)
            if (spanSize != 1) {
                return@forEach
            }
            val spanIndex = layoutManager.spanSizeLookup.getSpanIndex(pos, layoutManager.spanCount)
            // Only first-column cells draw the vertical divider, so a row gets a single column
            // line.
            if (spanIndex == 0) {
                val positionX = bounds.right + spacing.toFloat() / 2
                c.drawLine(positionX, bounds.top.toFloat(), positionX, bounds.bottom.toFloat(), linePaint)
            }
            val y = bounds.bottom + spacing.toFloat() / 2
            c.drawLine(bounds.left.toFloat(), y, bounds.right.toFloat(), y, linePaint)
        }
    }
}
