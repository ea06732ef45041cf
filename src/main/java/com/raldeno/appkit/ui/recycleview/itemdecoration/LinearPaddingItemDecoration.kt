/*
 * Adds a fixed gap after each list item except the last, along the list's orientation, and can
 * draw a colored line for each item. The shouldDrawForVH predicate decides, per view holder, both
 * whether the gap is added and whether the line is drawn.
 */
package com.raldeno.appkit.ui.recycleview.itemdecoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LinearPaddingItemDecoration(
    private val padding: Int,
    @ColorInt private val dividerColor: Int? = null,
    private val shouldDrawForVH: (RecyclerView.ViewHolder) -> Boolean = { true }
) : RecyclerView.ItemDecoration() {

    // The Paint is built on first access through paint.
    private val paintLazy = lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = padding.toFloat() }
    }

    private val paint: Paint
        get() = paintLazy.value

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val layoutManager = parent.layoutManager
        if (layoutManager !is LinearLayoutManager) {
            super.getItemOffsets(outRect, view, parent, state)
            return
        }
        val viewHolder = parent.findContainingViewHolder(view) ?: return
        if (!shouldDrawForVH(viewHolder)) {
            super.getItemOffsets(outRect, view, parent, state)
            return
        }
        val position = parent.getChildAdapterPosition(view)
        // Elvis binds tighter than ==, so a null adapter returns before any offset is set; with 5
        // items only position 4 gets 0.
        val isItemLast = position == parent.adapter?.itemCount?.minus(1) ?: return
        val usedPadding = if (!isItemLast) padding else 0
        if (layoutManager.orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.right = usedPadding
        } else {
            outRect.bottom = usedPadding
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        paint.color = dividerColor ?: return

        parent.children.forEach { child: View ->
            val viewHolder = parent.findContainingViewHolder(child) ?: return@forEach
            if (!shouldDrawForVH(viewHolder)) {
                return@forEach
            }
            // Drawn horizontally one pixel above the child's bottom in both orientations, inset by
            // its start and end padding; the stroke is padding wide and centered there, so half of
            // it falls inside the child.
            c.drawLine(
                child.left.toFloat() + child.paddingStart.toFloat(),
                child.bottom.toFloat() - 1f,
                child.right.toFloat() - child.paddingEnd.toFloat(),
                child.bottom.toFloat() - 1f,
                paint
            )
        }
    }
}
