/*
 * Shows dynamic landing page banners in a carousel. The adapter registers one provider when it is
 * built. The provider inflates the banner layout for each cell and claims only DLPBannerItem
 * values. Each view holder loads the banner image, tags it for automation and sends taps to the
 * action. The same action object is passed from the adapter through the provider to every view
 * holder, so all banner taps reach one handler.
 */
package com.raldeno.campaign.dynamiclandingpage.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.appkit.ui.utils.load
import com.raldeno.appkit.ui.viewpager.CarouselPagerAdapter
import com.raldeno.campaign.R
import com.raldeno.campaign.databinding.ItemDynamicLandingBannerBinding
import com.raldeno.campaign.dynamiclandingpage.automation.DlpContentDescription
import com.raldeno.campaign.dynamiclandingpage.models.DLPBannerItem
import com.raldeno.campaign.dynamiclandingpage.viewmodels.DynamicLandingAction
import com.raldeno.pandakit.content.models.getSource

class DynamicLandingPageBannerAdapter(
    private val action: DynamicLandingAction
) : CarouselPagerAdapter<DLPBannerItem>(DLPBannerDiff) {

    class DLPBannerProvider(
        private val action: DynamicLandingAction
    ) : ViewHolderProvider<DLPBannerItem> {

        class DLPBannerVH(
            private val binding: ItemDynamicLandingBannerBinding,
            private val action: DynamicLandingAction
        ) : BaseViewHolder<DLPBannerItem>(binding.root) {

            override fun bindItem(view: View, item: DLPBannerItem?, position: Int) {
                // When the item is null nothing is bound or cleared, so the cell keeps whatever
                // image and click listener it already had.
                item?.let { banner ->
                    binding.ivThumbnail.setContentDesc(
                        DlpContentDescription.IV_DLP_BANNER_CAROUSEL_CELL_IMAGE.lowerName
                    )
                    // The placeholder drawable is shown in the thumbnail until the banner's image
                    // source loads.
                    binding.ivThumbnail.load(
                        banner.media?.image?.getSource(),
                        optionBuilder = { placeholder(R.drawable.bg_fill6) }
                    )

                    // The listener captures the banner and position as they were at bind time, so
                    // a tap reports that bind-time position unchanged.
                    binding.root.setOnClickListener {
                        // Handling click events for the banner
                        action.onBannerItemClick(banner, position)
                    }
                }
            }
        }

        override fun createViewHolder(parent: ViewGroup): BaseViewHolder<DLPBannerItem> {
            val binding = ItemDynamicLandingBannerBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return DLPBannerVH(binding, action)
        }

        override fun isItemBoundToView(item: Any?): Boolean {
            // Only DLPBannerItem values are matched to this provider; any other item type is left
            // for other providers.
            return item is DLPBannerItem
        }
    }

    init {
        // Registering in init puts the provider in place before the adapter creates or binds any
        // cell.
        registerViewHolderProvider(DLPBannerProvider(action))
    }
}
