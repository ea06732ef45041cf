/*
 * Binds a section of hero banners into a carousel pager layout. It reuses that layout's
 * HeroBannerAdapter across binds and tells the layout to refresh after new items are added.
 */
package com.raldeno.campaign.billboard.common.adapters

import com.raldeno.campaign.billboard.common.actions.ItemListingActions
import com.raldeno.campaign.billboard.common.uimodel.HeroBannerCollectionItem
import com.raldeno.campaign.databinding.ListItemHeroBannerCollectionBinding

internal class HeroBannerCollectionViewHolder(
    sectionIndex: Int?,
    private val binding: ListItemHeroBannerCollectionBinding,
    actions: ItemListingActions
) : ItemListingViewHolder<HeroBannerCollectionItem>(sectionIndex, binding.root, actions) {

    override fun bindView(uiModel: HeroBannerCollectionItem) {
        val carouselPagerLayout = binding.root
        // The adapter is made only on the first bind. Its sectionIndex is this holder's adapter
        // position at that moment, not the constructor's sectionIndex, and it is kept for later
        // binds.
        carouselPagerLayout.adapter = carouselPagerLayout.adapter ?: HeroBannerAdapter(
            actions = actions,
            sectionIndex = bindingAdapterPosition
        )

        (carouselPagerLayout.adapter as? HeroBannerAdapter)?.addItems(uiModel.bannerItems) {
            // Runs after addItems completes, so the layout refreshes against the updated list.
            carouselPagerLayout.onDataChange()
        }
    }
}
