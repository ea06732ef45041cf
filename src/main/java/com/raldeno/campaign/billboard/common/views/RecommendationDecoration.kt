/*
 * Draws thin grid lines over product cards after the RecyclerView's children are drawn. Only
 * children held by GridProductCardViewHolder get lines, and other view types are left bare. Each
 * card gets a bottom line, plus a right-edge divider unless it touches the list's inner right
 * edge.
 */
package com.raldeno.campaign.billboard.common.views

import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.campaign.R
import com.raldeno.campaign.billboard.common.adapters.GridProductCardViewHolder

internal class RecommendationDecoration : RecyclerView.ItemDecoration() {
    /**
     * Created on first draw with the fill6 colour and a stroke one dp wide.
     */
    private val paint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = colorInt(R.color.fill6)
            strokeWidth = 1.dp2px
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        parent.children.forEach { child ->
            if (parent.getChildViewHolder(child) !is GridProductCardViewHolder) return@forEach
            c.drawLine(
                child.left.toFloat(),
                child.bottom.toFloat(),
                child.right.toFloat(),
                child.bottom.toFloat(),
                paint
            )
            // The rightmost column ends exactly at the parent width minus its right padding, so it
            // gets no vertical divider along the list border.
            if (child.right != parent.width - parent.paddingRight) {
                c.drawLine(
                    child.right.toFloat(),
                    child.top.toFloat(),
                    child.right.toFloat(),
                    child.bottom.toFloat(),
                    paint
                )
            }
        }
    }
}
