package com.raldeno.accountslice.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.accountslice.R
import com.raldeno.accountslice.adapters.SubscriptionItem
import com.raldeno.accountslice.adapters.SubscriptionItem.CellType.TOGGLE
import com.raldeno.accountslice.adapters.SubscriptionItem.CellType.TOPIC
import com.raldeno.appkit.ui.recycleview.BaseListAdapter
import com.raldeno.appkit.ui.utils.dimenSp
import com.raldeno.appkit.ui.utils.localizedString

/**
 * Draws the section headers above the subscription items.
 *
 * @param headerHeight the height of the section header
 * @param padding the start padding of the hint text
 * @param textColor the text color of the hint text
 * @param backgroundColor the background color of section header
 * @param shouldDrawForVH whether a header should be drawn for a view holder; the drawing code
 *                        does not consult it.
 */
class SubscriptionSectionHeaderDecoration(
    private val headerHeight: Int,
    private val padding: Int,
    @ColorInt
    private val textColor: Int,
    @ColorInt
    private val backgroundColor: Int,
    private val shouldDrawForVH: (RecyclerView.ViewHolder) -> Boolean = { false },
) : RecyclerView.ItemDecoration() {

    /**
     * The lazy bg paint for painting the section header background
     */
    private val bgPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = headerHeight.toFloat()
            color = backgroundColor
        }
    }

    /**
     * The lazy text paint for painting the hint text on the section header
     */
    private val textPaint by lazy {
        TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG).apply {
            typeface = Typeface.DEFAULT_BOLD
            color = textColor
            textSize = dimenSp(R.dimen.font_small)
            style = Paint.Style.FILL
            textAlign = Paint.Align.LEFT
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // Requires a BaseListAdapter; any other adapter throws ClassCastException here.
        val adapter = parent.adapter as BaseListAdapter<*>
        // Items that are not SubscriptionItem keep the offsets set by super.
        val item = adapter.currentList[position] as? SubscriptionItem ?: return

        when (item.itemType) {
            TOPIC -> {
                // Only the TOPIC at adapter position 0 gets header space, so the universal header
                // shows once at the top and later TOPIC rows sit flush.
                outRect.top = if (position == 0) headerHeight else 0
            }
            TOGGLE -> {
                // Every TOGGLE row reserves a header gap above itself, and onDraw fills each such
                // gap.
                outRect.top = headerHeight
            }
            else -> {
                // do nothing
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        val adapter = parent.adapter as BaseListAdapter<*>

        for (i in 0 until parent.childCount) {
            val position = parent.getChildAdapterPosition(parent.getChildAt(i))
            if (position == RecyclerView.NO_POSITION) continue
            // Stops at the first entry that is not a SubscriptionItem, so no later child gets a
            // header.
            val item = adapter.currentList[position] as? SubscriptionItem ?: break

            when (item.itemType) {
                TOPIC -> {
                    // Matches the position 0 rule in getItemOffsets, so the universal header is
                    // drawn only where its gap was reserved.
                    if (position == 0) {
                        drawSectionHeader(
                            c,
                            parent,
                            parent.getChildAt(i),
                            localizedString(R.string.account_subscription_section_group_universal)
                        )
                    }
                }
                TOGGLE -> {
                    drawSectionHeader(
                        c,
                        parent,
                        parent.getChildAt(i),
                        localizedString(R.string.account_subscription_section_group_launch)
                    )
                }
                else -> {
                    // do nothing
                }
            }
        }
    }

    private fun drawSectionHeader(canvas: Canvas, parent: RecyclerView, child: View, title: String) {
        // draw rect
        val left = parent.paddingLeft.toFloat()
        // The header fills the gap reserved by getItemOffsets, from headerHeight above the child's
        // top down to that top, between the parent's horizontal paddings.
        val top = child.top - headerHeight.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        val bottom = child.top.toFloat()
        canvas.drawRect(
            left,
            top,
            right,
            bottom,
            bgPaint
        )

        // draw text
        val paint = textPaint
        // Puts the text baseline so the glyphs are centred in the header; ascent is negative.
        // Example: child.top 100, headerHeight 40, ascent -12, descent 4 gives 100 - 20 - (-8 / 2)
        // = 84. headerHeight / 2 is integer division.
        val textY = child.top - headerHeight / 2 - (paint.descent() + paint.ascent()) / 2
        canvas.drawText(title, left + padding, textY, paint)
    }
}
