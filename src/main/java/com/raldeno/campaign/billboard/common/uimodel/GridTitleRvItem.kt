/*
 * Titled nested list that passes its title, items, decorations, width mode and horizontal padding
 * straight to TitleRvItem. It overrides only the layout manager, so the items are placed in a grid
 * of spanCount spans.
 */
package com.raldeno.campaign.billboard.common.uimodel

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.campaign.billboard.common.views.TitleInfo

class GridTitleRvItem(
    title: TitleInfo? = null,
    items: List<ItemListingUIModel>,
    decorations: List<RecyclerView.ItemDecoration> = emptyList(),
    isMatchParent: Boolean = false,
    paddingHorizontal: Int = 0,
    val spanCount: Int
) : TitleRvItem(
    title = title,
    items,
    decorations = decorations,
    matchParent = isMatchParent,
    paddingHorizontal = paddingHorizontal
) {
    /**
     * Each call returns a new GridLayoutManager, and a spanCount below one makes GridLayoutManager
     * throw.
     */
    override fun createLayoutManager(context: Context): GridLayoutManager {
        return GridLayoutManager(context, spanCount)
    }
}
