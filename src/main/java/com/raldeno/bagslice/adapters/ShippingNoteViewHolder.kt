/*
 * Binds a shipping note row by composing ShippingNoteView from the item's notes, the shared
 * actions and the list state supplied by the provider.
 */
package com.raldeno.bagslice.adapters

import android.view.View
import androidx.compose.foundation.lazy.LazyListState
import com.raldeno.bagslice.common.BagItemActions
import com.raldeno.bagslice.databinding.ListItemBagComposeBinding
import com.raldeno.bagslice.models.BagItemUIModel
import com.raldeno.bagslice.models.ShippingNoteItem
import com.raldeno.bagslice.views.ShippingNoteView

internal class ShippingNoteViewHolder(
    private val binding: ListItemBagComposeBinding,
    private val bagItemActions: BagItemActions,
    private val shippingNoteListState: LazyListState,
) : BaseBagViewHolder(binding.root) {
    override fun bindItem(view: View, item: BagItemUIModel?, position: Int) {
        super.bindItem(view, item, position)
        (item as? ShippingNoteItem)?.let {
            binding.root.setContent {
                // Only the notes come from the item. The list state comes from the constructor, so
                // rebinding this holder keeps the same state object.
                ShippingNoteView(it.shippingNotes, bagItemActions, shippingNoteListState)
            }
        }
    }
}
