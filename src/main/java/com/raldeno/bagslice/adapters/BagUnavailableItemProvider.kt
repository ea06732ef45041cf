/*
 * Creates the row for unavailable bag products and tells the list which models it handles.
 * createViewHolder inflates the Compose-host layout and wraps it in BagUnavailableItemViewHolder
 * together with the shared BagItemActions.
 */
package com.raldeno.bagslice.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.bagslice.common.BagItemActions
import com.raldeno.bagslice.databinding.ListItemBagComposeBinding
import com.raldeno.bagslice.models.BagItemUIModel
import com.raldeno.bagslice.models.UnavailableProductItem

/**
 * View holder provider for unavailable products in Bag.
 */
class BagUnavailableItemProvider(private val bagItemActions: BagItemActions) :
    ViewHolderProvider<BagItemUIModel> {

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<BagItemUIModel> {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val binding = ListItemBagComposeBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return BagUnavailableItemViewHolder(binding, bagItemActions)
    }

    /**
     * Only UnavailableProductItem is claimed, so every other BagItemUIModel falls to other
     * providers.
     */
    override fun isItemBoundToView(item: Any?): Boolean = item is UnavailableProductItem
}
