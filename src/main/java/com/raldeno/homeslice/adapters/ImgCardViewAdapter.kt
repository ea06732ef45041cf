/*
 * Shows CellItem image cards in a carousel pager. Cycling is passed to the base adapter, and
 * elevation and brand-story styling come from constructor flags. The single provider inflates each
 * card and binds it: it loads the large image source and adds a selected foreground for
 * BRAND_STORY. On click it parses the item's deep link with its title, then calls
 * onItemClickListener.
 */
package com.raldeno.homeslice.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.load
import com.raldeno.appkit.ui.viewpager.CarouselPagerAdapter
import com.raldeno.appservice.content.BWAsset
import com.raldeno.homeslice.R
import com.raldeno.homeslice.analytics.ModuleType
import com.raldeno.homeslice.databinding.ImgCardviewItemBinding
import com.raldeno.homeslice.models.CellItem
import com.raldeno.homeslice.models.parseDeepLink
import com.raldeno.pandakit.content.models.getSource

class ImgCardViewAdapter(
    cycleAble: Boolean,
    val elevationAble: Boolean,
    val moduleType: ModuleType,
) : CarouselPagerAdapter<CellItem>(diff, cycleAble) {

    /**
     * Called on every card click after any deep link is parsed; while null, a click only parses
     * the deep link.
     */
    var onItemClickListener: ((CellItem) -> Unit)? = null

    inner class ImgCardViewProvider : ViewHolderProvider<CellItem> {
        override fun createViewHolder(parent: ViewGroup): BaseViewHolder<CellItem> {
            return ImgCardViewHolder(
                ImgCardviewItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

        /**
         * Claims every CellItem, so this provider handles all items of the adapter.
         */
        override fun isItemBoundToView(item: Any?): Boolean {
            return item is CellItem
        }

        inner class ImgCardViewHolder(val binder: ImgCardviewItemBinding) :
            BaseViewHolder<CellItem>(binder.root) {

            override fun bindItem(view: View, item: CellItem?, position: Int) {
                // A null item leaves the view as it was, including any listener or foreground from
                // an earlier bind.
                item?.let {
                    binder.cardImage.load(item.media?.image?.getSource(BWAsset.Size.LG))

                    // moduleType is fixed per adapter, so every card in a BRAND_STORY carousel
                    // gets this foreground.
                    if (moduleType == ModuleType.BRAND_STORY) {
                        binder.cardImage.foreground = drawable(R.drawable.foreground_selected_10)
                    }

                    binder.cardView.setOnClickListener {
                        // A null deepLink is skipped, but the listener below still runs.
                        item.deepLink?.let {

                            it.parseDeepLink(item.title)
                        }
                        onItemClickListener?.invoke(item)
                    }

                    // When elevation is allowed, the card keeps the elevation from its layout.
                    if (!elevationAble) {
                        binder.cardView.cardElevation = 0f
                    }
                }
            }
        }
    }

    init {
        // Registered once per adapter, at construction.
        registerViewHolderProvider(ImgCardViewProvider())
    }

    var label: String? = ""
}
