/*
 * Binds an expand-all row. The base class first tags the view, then an ExpandAllUnavailableItem is
 * rendered by composing ExpandAllItem with the shared actions.
 */
package com.raldeno.bagslice.adapters

import android.view.View
import com.raldeno.bagslice.common.BagItemActions
import com.raldeno.bagslice.databinding.ListItemBagComposeBinding
import com.raldeno.bagslice.models.BagItemUIModel
import com.raldeno.bagslice.models.ExpandAllUnavailableItem
import com.raldeno.bagslice.views.ExpandAllItem

internal class ExpandOOSViewHolder(
    private val binding: ListItemBagComposeBinding,
    private val bagItemActions: BagItemActions,
) : BaseBagViewHolder(binding.root) {
    override fun bindItem(view: View, item: BagItemUIModel?, position: Int) {
        super.bindItem(view, item, position)
        (item as? ExpandAllUnavailableItem)?.let {
            binding.root.setContent {
                ExpandAllItem(it, bagItemActions)
            }
        }
    }
}
