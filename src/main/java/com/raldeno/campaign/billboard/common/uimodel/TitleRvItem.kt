/*
 * Models a list entry with an optional title and child items, whose subclasses choose how a
 * RecyclerView lays those children out.
 */
package com.raldeno.campaign.billboard.common.uimodel

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.campaign.billboard.common.views.TitleInfo

/**
 * matchParent selects titleRvFullResId instead of titleRvResId as the layout id handed to
 * ItemListingUIModel.
 */
abstract class TitleRvItem(
    val title: TitleInfo?,
    var items: List<ItemListingUIModel>,
    val decorations: List<RecyclerView.ItemDecoration>,
    val matchParent: Boolean,
    val paddingHorizontal: Int
): ItemListingUIModel(if (matchParent) titleRvFullResId else titleRvResId) {

    /**
     * Each subclass builds the layout manager that arranges items.
     */
    abstract fun createLayoutManager(context: Context): RecyclerView.LayoutManager
}
