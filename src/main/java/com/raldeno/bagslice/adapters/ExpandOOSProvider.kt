/*
 * Supplies holders for ExpandAllUnavailableItem rows. The provider claims an item only when it is
 * that type. It then inflates the shared compose row layout and passes the same BagItemActions to
 * every holder it creates.
 */
package com.raldeno.bagslice.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.bagslice.common.BagItemActions
import com.raldeno.bagslice.databinding.ListItemBagComposeBinding
import com.raldeno.bagslice.models.BagItemUIModel
import com.raldeno.bagslice.models.ExpandAllUnavailableItem

internal class ExpandOOSProvider(
    private val bagItemActions: BagItemActions
) : ViewHolderProvider<BagItemUIModel> {
    /**
     * A type check, so a null item is never claimed.
     */
    override fun isItemBoundToView(item: Any?): Boolean = item is ExpandAllUnavailableItem

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<BagItemUIModel> {
        // attachToParent is false because the list attaches the row itself; the parent only
        // supplies layout parameters.
        val binding =
            ListItemBagComposeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ExpandOOSViewHolder(binding, bagItemActions)
    }
}
