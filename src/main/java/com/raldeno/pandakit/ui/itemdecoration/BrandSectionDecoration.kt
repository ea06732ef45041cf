/*
 * RecyclerView decoration that reserves space above each section's first item and draws sticky
 * section headers over the list. Offsets come from DataSource.isSectionStart, and header text
 * comes from getSectionName. Drawing first collects, top to bottom, the first visible child of
 * each section. It then paints headers bottom to top, so each header can push the one above it
 * upward.
 */
package com.raldeno.pandakit.ui.itemdecoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.ui.utils.sp2px
import com.raldeno.pandakit.R

class BrandSectionDecoration(
    val context: Context,
    val sectionHeight: Int,
    val paddingTop: Int,
    val paddingBottom: Int,
    private val dataSource: DataSource
) : RecyclerView.ItemDecoration() {

    private val backgroundPaint by lazy {
        Paint().apply {
            color =
                context.getColor(R.color.fill_background)
        }
    }

    /**
     * Used for titles listed in sections (A to Z and #). Any other title is drawn with
     * chineseTitlePaint.
     */
    private val latinTitlePaint by lazy {
        TextPaint(TextPaint.SUBPIXEL_TEXT_FLAG or TextPaint.ANTI_ALIAS_FLAG).apply {
            textSize = 18.sp2px
            typeface = ResourcesCompat.getFont(context, R.font.ffb_basis_bold)
            color = context.getColor(R.color.text1)
            isAntiAlias = true
            textAlign = Paint.Align.LEFT
        }
    }

    private val chineseTitlePaint by lazy {
        TextPaint(TextPaint.SUBPIXEL_TEXT_FLAG or TextPaint.ANTI_ALIAS_FLAG).apply {
            textSize = context.resources.getDimension(R.dimen.font_large)
            typeface = Typeface.create(
                ResourcesCompat.getFont(
                    context,
                    R.font.noto_sans_bold
                ), Typeface.BOLD
            )
            color = context.getColor(R.color.text1)
            isAntiAlias = true
            textAlign = Paint.Align.LEFT
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        //Add header view if it is section start
        if (dataSource.isSectionStart(position)) {
            // Only section-start items get this top band; other items keep the offsets from super.
            outRect.top = sectionHeight + paddingTop + paddingBottom
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        val childCount = parent.childCount
        val sectionTreeMap = mutableListOf<View>()
        val textMap = mutableMapOf<View, String>()
        // Also updated for empty names, so a name that reappears after an empty-named child is
        // collected again.
        var preLetter: String? = null
        var previousTitleY: Float? = null
        for (index in 0 until childCount) {
            //Record all headers within screen
            val view = parent.getChildAt(index)
            val position = parent.getChildAdapterPosition(view)
            if (position >= 0) {
                val letter = dataSource.getSectionName(position)
                if (letter.isNotEmpty() && letter != preLetter) {
                    sectionTreeMap.add(view)
                    textMap[view] = letter
                }
                preLetter = letter
            }
        }
        // Runs bottom to top. previousTitleY holds the top of the header drawn just below, which
        // limits how low this header may sit.
        for (index in sectionTreeMap.indices.reversed()) {
            val view = sectionTreeMap[index]
            val title = textMap[view] ?: continue
            // Pins the header at the top once its section's first visible child scrolls above the
            // band. For example, sectionHeight 40 with paddings 8 and 8 gives a 56 band; a
            // view.top of -100 gives titleBottom 56 and titleTop 0.
            var titleBottom =
                Math.max(view.top, sectionHeight + paddingBottom + paddingTop).toFloat()

            //Avoid titleBottom added section header being overlapped by previous header
            previousTitleY?.run {
                // For example, if the lower header's top is at 30, this header's bottom becomes 30
                // and its top -26, so it slides partly off screen.
                if (this < titleBottom) {
                    titleBottom = this
                }
            }
            val titleTop = titleBottom - sectionHeight - paddingBottom - paddingTop
            c.drawRect(left, titleTop, right, titleBottom, backgroundPaint)
            val fontMetrics = latinTitlePaint.fontMetrics
            val baseLine = fontMetrics.bottom - fontMetrics.top
            // align moves the baseline so that the text's top-to-bottom box is centered on the
            // target y. That target is the middle of the sectionHeight band above paddingBottom.
            // The Latin paint's metrics are used even when the Chinese paint draws the text.
            val align = baseLine / 2.0 - fontMetrics.bottom
            c.drawText(
                title,
                left, (titleBottom - sectionHeight / 2.0 + align - paddingBottom).toFloat(),
                if (sections.contains(title)) latinTitlePaint else chineseTitlePaint
            )
            previousTitleY = titleTop
        }
    }

    /**
     * Answers per adapter position. An empty section name means the child is never collected for a
     * header.
     */
    interface DataSource {
        fun getSectionName(position: Int): String
        fun isSectionStart(position: Int): Boolean
    }
}
