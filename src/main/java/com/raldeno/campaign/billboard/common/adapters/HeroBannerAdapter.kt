package com.raldeno.campaign.billboard.common.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.appkit.ui.utils.load
import com.raldeno.appkit.ui.viewpager.CarouselPagerAdapter
import com.raldeno.campaign.R
import com.raldeno.campaign.automation.BillboardContentDescription
import com.raldeno.campaign.billboard.common.actions.ItemListingActions
import com.raldeno.campaign.billboard.common.actions.ModuleClickModel
import com.raldeno.campaign.billboard.common.uimodel.HeroBannerItem
import com.raldeno.campaign.databinding.ListItemHeroBannerBinding

internal class HeroBannerAdapter(
    actions: ItemListingActions,
    sectionIndex: Int
) : CarouselPagerAdapter<HeroBannerItem>(HeroBannerDiff) {
    init {
        // Registered in init, so the provider is in place before the pager asks for any page view.
        registerViewHolderProvider(BannerProvider(actions = actions, sectionIndex = sectionIndex))
    }

    class BannerProvider(
        private val actions: ItemListingActions,
        private val sectionIndex: Int
    ) : ViewHolderProvider<HeroBannerItem> {
        override fun createViewHolder(parent: ViewGroup): BaseViewHolder<HeroBannerItem> {
            // attachToRoot is false because the pager adds the returned view to the parent itself.
            val binding = ListItemHeroBannerBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return BannerViewHolder(binding = binding, actions = actions, sectionIndex = sectionIndex)
        }

        /**
         * Only HeroBannerItem instances are matched to this provider.
         */
        override fun isItemBoundToView(item: Any?): Boolean = item is HeroBannerItem

        class BannerViewHolder(
            private val binding: ListItemHeroBannerBinding,
            private val actions: ItemListingActions,
            private val sectionIndex: Int,
        ) :
            BaseViewHolder<HeroBannerItem>(binding.root) {

            override fun bindItem(view: View, item: HeroBannerItem?, position: Int) {
                // A null item leaves the page as it is, including any text, image or click
                // listener from an earlier bind.
                item?.let { model ->
                    binding.ivThumbnail.load(url = model.coverUrl) { placeholder(R.drawable.bg_fill6) }
                    binding.tvTitle.text = model.title
                    binding.tvSubtitle.text = model.subtitle
                    binding.ivThumbnail.setContentDesc(content = BillboardContentDescription.IV_BANNER_THUMBNAIL.description)
                    binding.tvTitle.setContentDesc(content = BillboardContentDescription.TV_BANNER_TITLE.description)
                    binding.tvSubtitle.setContentDesc(content = BillboardContentDescription.TV_BANNER_SUBTITLE.description)
                    // The row index is the adapter position at bind time. If the page moves
                    // without being rebound, the click still reports the old position.
                    val moduleModel = ModuleClickModel(
                        sectionIndex = sectionIndex,
                        rowIndex = bindingAdapterPosition,
                        uiModel = model
                    )
                    // Setting the listener again on each bind replaces the one from the previous
                    // item on this recycled page.
                    binding.root.setOnClickListener {
                        val deeplink = model.deepLink
                        // Banners without a deep link take the tap but report nothing and navigate
                        // nowhere.
                        if (deeplink != null) {
                            actions.onModuleClick(clickModel = moduleModel)
                            actions.openUri(uri = deeplink)
                        }
                    }
                }
            }
        }
    }
}
