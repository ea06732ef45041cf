/*
 * Binds a BannerWidget to a title, a subtitle and a background image, and makes the whole item
 * clickable. A click first reports analytics, then follows the banner's deep link. Any other model
 * type makes bind return without touching the views.
 */
package com.raldeno.categoryslice.adapters

import com.raldeno.appkit.ui.utils.load
import com.raldeno.categoryslice.common.CategoryPageActions
import com.raldeno.categoryslice.databinding.ListItemBannerBinding
import com.raldeno.categoryslice.model.BannerWidget
import com.raldeno.categoryslice.model.CategoryUIModel

internal class BannerVH(private val binding: ListItemBannerBinding) : CategoryViewHolder(binding.root) {
    override fun bind(
        uiModel: CategoryUIModel,
        actions: CategoryPageActions,
    ) {
        val model = uiModel as? BannerWidget ?: return
        binding.run {
            tvTitle.text = model.title
            tvSubtitle.text = model.subTitle
            ivBackground.load(model.mediaLink)
            root.setOnClickListener {
                // Position is reported one-based, so the first item in the adapter, index 0, is
                // sent as 1.
                actions.analytic_onCategoryModuleClicked(
                    clickedUIModel = uiModel,
                    clickedPosition = bindingAdapterPosition + 1,
                )
                actions.deepLinkNavigate(
                    uri = model.deepLink,
                    title = model.title,
                    isSale = model.isSale,
                )
            }
        }
    }
}
