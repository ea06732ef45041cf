/*
 * Draws section titles above RecyclerView items tagged with a TitleInfo. getItemOffsets reserves a
 * band above each tagged item, and onDraw paints the title text into that band beneath the items.
 * Both skip an EmptyViewHolder at the adapter's last index. They must keep the same test, or space
 * would be reserved without text or text drawn over items.
 */
package com.raldeno.campaign.billboard.common.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dimenSp
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.campaign.billboard.common.adapters.EmptyViewHolder
import com.raldeno.campaign.billboard.common.adapters.ItemListingAdapter
import com.raldeno.pandakit.R

internal class TitleItemDecoration(
    context: Context
) : RecyclerView.ItemDecoration() {
    /**
     * Fixed 60dp header band, truncated to whole pixels.
     */
    private val headerHeight = 60.dp2px.toInt()

    private val textPaint: TextPaint by lazy {
        TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG).apply {
            typeface = Typeface.create(
                ResourcesCompat.getFont(
                    context,
                    R.font.noto_sans_bold
                ),
                Typeface.BOLD
            )
            color = colorInt(R.color.text1)
            textSize = dimenSp(R.dimen.font_large)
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
        val titleInfo = view.tag as? TitleInfo ?: return
        if (isLastItem(view, parent)) return
        // Reserved space is the header band plus the item's own marginTop.
        outRect.top = headerHeight + titleInfo.marginTop
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager ?: return
        parent.children.forEach { view ->
            if (isLastItem(view, parent)) return@forEach
            // The decorated top includes the reserved offset, so this is the top of the title
            // band. Adding translationY makes titles follow animated items.
            val translateY = layoutManager.getDecoratedTop(view) + view.translationY
            val titleInfo = view.tag as? TitleInfo ?: return@forEach
            // The baseline sits marginTop plus one full font height below the band top. For
            // example, a marginTop of 24 and a font height of 30 puts it 54px down.
            c.drawText(
                titleInfo.title,
                titleInfo.paddingStart.toFloat(),
                translateY + titleInfo.marginTop + (textPaint.fontMetricsInt.bottom - textPaint.fontMetricsInt.top),
                textPaint
            )
        }
    }

    // True when the view is the empty holder sitting at the last index of the listing
    private fun isLastItem(view: View, parent: RecyclerView): Boolean {
        // Null when the adapter is not an ItemListingAdapter, in which case no position can match.
        val lastIndex = (parent.adapter as? ItemListingAdapter)?.currentList?.lastIndex
        val position = (parent.getChildViewHolder(view) as? EmptyViewHolder)?.bindingAdapterPosition
        return position != null && position == lastIndex
    }
}
