/*
 * Supplies the bag list's view holder for ProductItem rows, inflating the bag item layout and
 * handing it the item actions and the promo style flow.
 */
package com.raldeno.bagslice.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.bagslice.common.BagItemActions
import com.raldeno.bagslice.databinding.ListItemBagBinding
import com.raldeno.bagslice.models.BagItemUIModel
import com.raldeno.bagslice.models.ProductItem

import kotlinx.coroutines.flow.StateFlow

internal class BagItemProvider(
    private val actions: BagItemActions,
    private val promoStyleFlow: StateFlow<GradientSpanStyle>
) : ViewHolderProvider<BagItemUIModel> {
    override fun createViewHolder(parent: ViewGroup): BaseViewHolder<BagItemUIModel> {
        // attachToRoot is false because the list attaches the row itself; parent only supplies the
        // layout params.
        val binding = ListItemBagBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BagItemViewHolder(binding, actions, promoStyleFlow)
    }

    override fun isItemBoundToView(item: Any?): Boolean {
        // Any model that is not a ProductItem is left for another provider.
        return item is ProductItem
    }
}
