package com.raldeno.bagslice.decorations

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.bagslice.R

/**
 * Separates adjacent blocks of the bag list: a row whose tag is one of [keys] (the first row of a
 * merchant group, of the unavailable items, or a divider row) gets a band above it.
 */
internal class MerchantGroupDividerDecoration(
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val keys: Set<String>,
) : RecyclerView.ItemDecoration() {

    private val height = R.dimen.spacing_XS_PLUS.dimen()
    private val paint = Paint().apply { color = R.color.fill6.colorInt() }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (view.tag in keys) {
            outRect.top += height
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val view = parent.getChildAt(i)
            if (view.tag in keys) {
                val bottom = view.top - parent.layoutManager!!.getTopDecorationHeight(view) + height
                c.drawRect(0f, (bottom - height).toFloat(), parent.width.toFloat(), bottom.toFloat(), paint)
            }
        }
    }
}
