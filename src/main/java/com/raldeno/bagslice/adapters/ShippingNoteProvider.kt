/*
 * Creates holders for ShippingNoteItem rows. The one LazyListState given at construction is handed
 * to every holder, so all shipping note rows share that scroll state. The actions object is shared
 * the same way.
 */
package com.raldeno.bagslice.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.lazy.LazyListState
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.bagslice.common.BagItemActions
import com.raldeno.bagslice.databinding.ListItemBagComposeBinding
import com.raldeno.bagslice.models.BagItemUIModel
import com.raldeno.bagslice.models.ShippingNoteItem

internal class ShippingNoteProvider(
    private val bagItemActions: BagItemActions,
    private val shippingNoteListState: LazyListState,
) : ViewHolderProvider<BagItemUIModel> {
    /**
     * Only ShippingNoteItem instances match; a null item returns false.
     */
    override fun isItemBoundToView(item: Any?): Boolean = item is ShippingNoteItem

    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<BagItemUIModel> {
        // The row is inflated unattached, and the parent is used only for layout parameters.
        val binding =
            ListItemBagComposeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ShippingNoteViewHolder(binding, bagItemActions, shippingNoteListState)
    }
}
