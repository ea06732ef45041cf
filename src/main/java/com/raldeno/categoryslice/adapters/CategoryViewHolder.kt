/*
 * Base for all category list holders. It is sealed, so subclasses stay in this module and package,
 * and bind defaults to doing nothing.
 */
package com.raldeno.categoryslice.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.categoryslice.common.CategoryPageActions
import com.raldeno.categoryslice.model.CategoryUIModel

internal sealed class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun bind(uiModel: CategoryUIModel, actions: CategoryPageActions) = Unit
}
