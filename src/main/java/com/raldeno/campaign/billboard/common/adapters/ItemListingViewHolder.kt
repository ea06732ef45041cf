/*
 * Base holder for listing rows: subclasses bind their own model subtype, and sendModuleClick
 * reports a tap with the section index, the adapter position, the model and the parent view's tag
 * as the title.
 */
package com.raldeno.campaign.billboard.common.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.campaign.billboard.common.actions.ItemListingActions
import com.raldeno.campaign.billboard.common.actions.ModuleClickModel
import com.raldeno.campaign.billboard.common.uimodel.ItemListingUIModel

internal abstract class ItemListingViewHolder<in M : ItemListingUIModel>(
    val sectionIndex: Int?,
    itemView: View,
    val actions: ItemListingActions
) : RecyclerView.ViewHolder(itemView) {

    abstract fun bindView(uiModel: M)

    fun sendModuleClick(uiModel: M) {
        // The title is null when the parent is not a View or carries no tag.
        val title = (itemView.parent as? View)?.tag
        actions.onModuleClick(
            ModuleClickModel(sectionIndex, bindingAdapterPosition, uiModel, title)
        )
    }
}
