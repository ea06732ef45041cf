/*
 * Base for filter row holders; bind does nothing by default, and subclasses override it and return
 * early on model types they don't handle.
 */
package com.raldeno.wishlistslice.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.wishlistslice.models.WishListFilterModel
import com.raldeno.wishlistslice.viewmodels.WishListFilterActions

abstract class WishListFilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

	open fun bind(uiModel: WishListFilterModel, actions: WishListFilterActions, position: Int) = Unit
}
