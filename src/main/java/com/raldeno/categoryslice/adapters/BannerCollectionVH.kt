/*
 * Binds a BannerCollectionWidget by replacing the view's adapter on every bind with a new cycling
 * BannerCollectionAdapter that is given the widget's collections. Any other model type leaves the
 * view unchanged.
 */
package com.raldeno.categoryslice.adapters

import com.raldeno.categoryslice.common.CategoryPageActions
import com.raldeno.categoryslice.databinding.ListItemBannerCollectionBinding
import com.raldeno.categoryslice.model.BannerCollectionWidget
import com.raldeno.categoryslice.model.CategoryUIModel
import com.raldeno.categoryslice.view.BannerCollectionAdapter

internal class BannerCollectionVH(
    private val binding: ListItemBannerCollectionBinding,
) : CategoryViewHolder(binding.root) {

    override fun bind(
        uiModel: CategoryUIModel,
        actions: CategoryPageActions,
    ) {
        val model = uiModel as? BannerCollectionWidget ?: return
        binding.root.run {
            adapter = BannerCollectionAdapter(
                cycleAble = true,
                action = actions,
            ).also {
                // The lambda passed with the items calls refreshCurrentBanner, then onDataChange,
                // in that order.
                it.addItems(model.collections) {
                    refreshCurrentBanner()
                    onDataChange()
                }
            }
        }
    }
}
