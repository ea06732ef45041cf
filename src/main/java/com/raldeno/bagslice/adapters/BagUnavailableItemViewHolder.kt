package com.raldeno.bagslice.adapters

import android.view.View
import com.raldeno.bagslice.common.BagItemActions
import com.raldeno.bagslice.databinding.ListItemBagComposeBinding
import com.raldeno.bagslice.models.BagItemUIModel
import com.raldeno.bagslice.models.UnavailableProductItem
import com.raldeno.bagslice.views.UnavailableItem

/**
 * View holder that is responsible for controlling behaviours of unavailable product items in Bag.
 * It also binds Jetpack Compose components into ui.
 */
class BagUnavailableItemViewHolder(
    private val binding: ListItemBagComposeBinding,
    private val bagItemActions: BagItemActions
) : BaseBagViewHolder(binding.root) {

    override fun bindItem(view: View, item: BagItemUIModel?, position: Int) {
        super.bindItem(view, item, position)
        (item as? UnavailableProductItem)?.let { item ->
            binding.root.setContent {
                UnavailableItem(item, bagItemActions)
            }
        }
    }
}
