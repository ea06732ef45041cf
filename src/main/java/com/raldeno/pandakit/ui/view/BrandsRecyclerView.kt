/*
 * Draws a column of index titles along the right edge of the list and turns touches on that column
 * into jumps through the list. setDataSource and onLayout both call updateItems, which places one
 * ItemData per title, centred as a block in the view, and builds indexTouchRect. onDraw then
 * paints those items. onInterceptTouchEvent claims touches inside the rect, so onTouchEvent hands
 * them to handleTouch, which maps y to a title with getIndexAt and scrolls through scrollToIndex.
 * Layout and hit-testing both take the row height from normalPaint's font metrics, so they agree
 * only while that paint is unchanged.
 */
package com.raldeno.pandakit.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.pandakit.R

/**
 * RecyclerView of brands with an index bar drawn on the right side.
 */
class BrandsRecyclerView(
    context: Context,
    attributeSet: AttributeSet?
) : RecyclerView(context, attributeSet) {

    /**
     * Sets the horizontal placement of the titles, which are centred at width minus half of this
     * value.
     */
    private val textPadding: Int = dimen(R.dimen.spacing_S_PLUS)
    /**
     * Both paints share the same size and centred alignment, so a selected title is drawn at the
     * same spot as a normal one.
     */
    private val normalPaint : TextPaint
    private val selectedPaint : TextPaint

    /**
     * Mutated in place by onLayout before updateItems reads it.
     */
    private var viewSize = Size(0f, 0f)
    private lateinit var dataSource : DataSource
    private var items = listOf<ItemData>()
    /**
     * Assigned only in updateItems, so the touch paths check isInitialized before reading it.
     */
    private lateinit var indexTouchRect: Rect
    private var touching = false
    private var touchedIndex: Int? = null

    init {
        // Draw init
        normalPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG).apply {
            this.typeface = ResourcesCompat.getFont(context, R.font.noto_sans_regular)
            this.color = resources.getColor(R.color.fill2, null)
            this.textSize = context.resources.getDimension(R.dimen.font_extra_small)
            this.style = Paint.Style.FILL
            this.textAlign = Paint.Align.CENTER
        }

        selectedPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG).apply {
            this.typeface = Typeface.create(ResourcesCompat.getFont(context, R.font.noto_sans_bold), Typeface.BOLD)
            this.color = resources.getColor(R.color.text1, null)
            this.textSize = context.resources.getDimension(R.dimen.font_extra_small)
            this.style = Paint.Style.FILL
            this.textAlign = Paint.Align.CENTER
        }

    }

    /**
     * Maps a touch y to a row by dividing by the float row height, e.g. itemH 16.8 and
     * y - top = 40 gives index 2. Results outside the titles range are rejected by
     * scrollToIndex.
     */
    fun getIndexAt(y: Int): Int {
        val metrics = normalPaint.fontMetrics
        val itemH = metrics.bottom - metrics.top

        // The division result is truncated toward zero, so a drag 5px above the bar gives -5 /
        // 16.8 = -0.29, which becomes index 0 rather than -1.
        return ((y - indexTouchRect.top) / itemH).toInt()
    }

    fun scrollToIndex(index: Int) {
        // Out-of-range indices are ignored, so dragging past either end leaves the list at the
        // last valid title.
        if (index < 0 || index >= dataSource.titles.size) {
            return
        }
        val layoutManager = layoutManager
        // Scrolling happens only with a LinearLayoutManager; under any other manager the touch is
        // still consumed but nothing moves.
        if (layoutManager is LinearLayoutManager) {
            val position = dataSource.getAdapterPosition(index)
            if (position != null) {
                // Offset 0 puts the target item flush with the top edge.
                layoutManager.scrollToPositionWithOffset(position, 0)
            }
        }
    }

    private fun handleTouch(e: MotionEvent): Boolean {
        if (!::indexTouchRect.isInitialized) {
            return false
        }
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                // A down event outside the bar returns false, so normal list scrolling handles
                // that gesture.
                if (!indexTouchRect.contains(e.x.toInt(), e.y.toInt())) {
                    return false
                }
                touching = true
                val index = getIndexAt(e.y.toInt())
                scrollToIndex(index)
                touchedIndex = index
            }
            MotionEvent.ACTION_MOVE -> {
                // Move, up and cancel events are claimed only when the gesture started inside the
                // bar.
                if (!touching) {
                    return false
                }
                val index = getIndexAt(e.y.toInt())
                scrollToIndex(index)
                touchedIndex = index
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!touching) {
                    return false
                }
                touching = false
                touchedIndex = null
            }
        }
        return true
    }

    fun updateItems() {
        if (!::dataSource.isInitialized) return
        val source = dataSource
        val titles = source.titles
        if (titles.isNotEmpty()) {
            val metrics = normalPaint.fontMetrics
            val itemH = metrics.bottom - metrics.top
            // Shifts the baseline so that glyphs sit centred in their row: with top -14 and bottom
            // 4 this gives -((-18) / 2 + 4) = 5.
            val offsetY = -((normalPaint.fontMetrics.top - normalPaint.fontMetrics.bottom) / 2 + normalPaint.fontMetrics.bottom)

            val contentH = titles.size * itemH // total height of items
            // When the titles are taller than the view, topY goes negative and the top rows fall
            // outside the view.
            val topY = (viewSize.height - contentH) / 2
            items = titles.mapIndexed { index, s ->
                ItemData(
                    text = s,
                    x = viewSize.width - textPadding + textPadding / 2,
                    y = topY + (index + 0.5f) * itemH + offsetY,
                    isSelected = source.isSelectedAt(index)
                )
            }
            indexTouchRect = Rect(
                (viewSize.width - context.resources.getDimensionPixelSize(R.dimen.spacing_M)).toInt(),
                topY.toInt(),
                viewSize.width.toInt(),
                (topY + contentH).toInt()
            )
        } else {
            items = listOf()
            // An empty rect contains no point, so all touches go to the list.
            indexTouchRect = Rect()
        }
        invalidate()
    }

    override fun onDraw(c: Canvas) {
        super.onDraw(c)

        items.forEach {
            c.drawText(
                it.text,
                it.x,
                it.y,
                if (it.isSelected) {
                    selectedPaint
                } else {
                    normalPaint
                }
            )
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        // This claims every event inside the bar, including those over child views, before the
        // children see them.
        if (e != null && ::indexTouchRect.isInitialized && indexTouchRect.contains(e.x.toInt(), e.y.toInt())) {
            return true
        }
        return super.onInterceptTouchEvent(e)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        viewSize.width = width.toFloat()
        viewSize.height = height.toFloat()
        updateItems()
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        if (e != null && handleTouch(e)) {
            return true
        }
        return super.onTouchEvent(e)
    }

    fun setDataSource(dataSource: DataSource) {
        this.dataSource = dataSource
        updateItems()
    }

    /**
     * Holds a title's precomputed text and baseline position, so onDraw does no layout work.
     */
    data class ItemData(
        val text: String,
        val x: Float,
        val y: Float,
        val isSelected: Boolean
    )

    data class Size(
        var width: Float,
        var height: Float
    )

    /**
     * The data source of the index bar
     */
    interface DataSource {
        /**
         * Titles shown on the right side
         */
        val titles: List<String>

        /**
         * Get the adapter position with given index title
         */
        fun getAdapterPosition(index: Int): Int?

        /**
         * If the given index is selected
         */
        fun isSelectedAt(index: Int): Boolean
    }
}
