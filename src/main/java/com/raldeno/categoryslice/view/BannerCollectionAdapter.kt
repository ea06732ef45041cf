/*
 * Adapts BannerWidget items into carousel pages. The adapter registers a single provider, and the
 * provider inflates a page layout for each banner and loads the banner image into its background.
 * On tap, the page reports an analytics click and then follows the banner's deep link with its
 * title and sale flag.
 */
package com.raldeno.categoryslice.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.appkit.ui.utils.load
import com.raldeno.appkit.ui.viewpager.CarouselPagerAdapter
import com.raldeno.categoryslice.common.DeepLinkAction
import com.raldeno.categoryslice.databinding.ListItemBannerCarouselBinding
import com.raldeno.categoryslice.model.BannerWidget

/**
 * Banners are the same item when they are equal; a changed banner is a new one.
 */
private val diff = object : DiffUtil.ItemCallback<BannerWidget>() {
    override fun areItemsTheSame(oldItem: BannerWidget, newItem: BannerWidget) = oldItem == newItem
    override fun areContentsTheSame(oldItem: BannerWidget, newItem: BannerWidget) = oldItem == newItem
}

/**
 * cycleAble goes to the base adapter together with the diff callback, and every view holder the
 * provider creates shares the same action.
 */
internal class BannerCollectionAdapter(
    cycleAble: Boolean,
    action: DeepLinkAction
) : CarouselPagerAdapter<BannerWidget>(diff, cycleAble) {

    init {
        registerViewHolderProvider(BannerProvider(action))
    }

    class BannerProvider(
        private val action: DeepLinkAction
    ) : ViewHolderProvider<BannerWidget> {
        class BannerViewHolder(
            val binding: ListItemBannerCarouselBinding,
            private val actions: DeepLinkAction
        ) : BaseViewHolder<BannerWidget>(binding.root) {

            override fun bindItem(view: View, item: BannerWidget?, position: Int) {
                // A null item binds nothing, so the page keeps any earlier image and click
                // listener.
                item ?: return
                binding.ivBackground.load(item.mediaLink)
                binding.root.setOnClickListener {
                    // The position is reported 1-based, so the first banner is reported as 1.
                    actions.analytic_onCategoryModuleClicked(
                        clickedUIModel = item,
                        clickedPosition = position + 1
                    )
                    actions.deepLinkNavigate(
                        uri = item.deepLink,
                        title = item.title,
                        isSale = item.isSale
                    )
                }
            }
        }

        override fun createViewHolder(parent: ViewGroup): BaseViewHolder<BannerWidget> {
            val binding = ListItemBannerCarouselBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return BannerViewHolder(binding, action)
        }

        /**
         * The provider claims only BannerWidget items.
         */
        override fun isItemBoundToView(item: Any?): Boolean = item is BannerWidget
    }
}
