/*
 * Supplies the pages of a card carousel in which every item goes to one holder type, because the
 * single provider accepts any NonAccessCardItem. That holder reuses one layout for two kinds of
 * card and shows either the tier-info views or the video views. A tap on a downloaded video first
 * passes its source string to the constructor callback and then opens the video page. The diff
 * callback below treats items as the same only when they are equal, and compares tier cards by
 * label alone.
 */
package com.raldeno.loyaltyslice.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.raldeno.appkit.ui.recycleview.BaseViewHolder
import com.raldeno.appkit.ui.recycleview.ViewHolderProvider
import com.raldeno.appkit.ui.utils.load
import com.raldeno.appkit.ui.viewpager.CarouselPagerAdapter
import com.raldeno.loyaltyslice.databinding.ItemNonAccessCardBinding
import com.raldeno.loyaltyslice.models.NonAccessCardItem
import com.raldeno.loyaltyslice.models.NonAccessTierCardItem
import com.raldeno.loyaltyslice.models.NonAccessVideoCardItem
import com.raldeno.pandakit.content.models.isDownloadCompleted
import com.raldeno.pandakit.content.models.openAccessVideoPage

/**
 * onVideoOpen receives the video source, or an empty string when the model returns null, before
 * the video page is opened.
 */
internal class NonAccessCardAdapter(private val onVideoOpen: (value: String) -> Unit) :
    CarouselPagerAdapter<NonAccessCardItem>(diff, false) {
    init {
        // Only one provider is registered, so every card, tier or video, is built by
        // NonAccessCardHolder.
        registerViewHolderProvider(NonAccessCardProvider())
    }

    inner class NonAccessCardProvider : ViewHolderProvider<NonAccessCardItem> {
        override fun createViewHolder(parent: ViewGroup): BaseViewHolder<NonAccessCardItem> {
            val binding = ItemNonAccessCardBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return NonAccessCardHolder(binding)
        }

        override fun isItemBoundToView(item: Any?): Boolean {
            return item is NonAccessCardItem
        }

        inner class NonAccessCardHolder(val binding: ItemNonAccessCardBinding) :
            BaseViewHolder<NonAccessCardItem>(binding.root) {
            override fun bindItem(view: View, item: NonAccessCardItem?, position: Int) {
                // A null item returns early, so the recycled views keep whatever was bound to them
                // before.
                item ?: return
                val videoViews = setOf(binding.ivVideo, binding.ivPlay)
                val infoViews = setOf(binding.ivCardLogo, binding.tvCardInfo, binding.tvCardLabel)
                // Each branch sets the visibility of all five views in both sets, so a holder
                // recycled from the other card type never shows stale views.
                when (item) {
                    is NonAccessTierCardItem -> {
                        videoViews.forEach { v ->
                            v.visibility = View.GONE
                        }
                        infoViews.forEach { v ->
                            v.visibility = View.VISIBLE
                        }
                        binding.layoutBackground.setBackground(item.cardBg)
                        binding.tvCardLabel.text = item.cardLabel
                        binding.ivCardLogo.setImageDrawable(item.tierIcon)
                        binding.tvCardInfo.text = item.cardInfo
                    }

                    is NonAccessVideoCardItem -> {
                        videoViews.forEach { v ->
                            v.visibility = View.VISIBLE
                        }
                        infoViews.forEach { v ->
                            v.visibility = View.GONE
                        }
                        // Clears any tier background left on a recycled holder.
                        binding.layoutBackground.background = null
                        binding.ivVideo.load(item.accessVideoModel.getNonAccessVideoSource())
                        // The download state is read once at bind time, and the click listener
                        // uses that snapshot. A download that finishes later does not make the
                        // card tappable until it is rebound.
                        val isDownloadCompleted = item.accessVideoModel.isDownloadCompleted()
                        binding.ivPlay.visibility =
                            if (isDownloadCompleted) View.VISIBLE else View.GONE
                        binding.ivVideo.setOnClickListener {
                            if (isDownloadCompleted) {
                                // For example, a null source sends "" to onVideoOpen, and the page
                                // still opens afterwards.
                                onVideoOpen(item.accessVideoModel.getVideoSource() ?: "")
                                openAccessVideoPage(accessVideoModel = item.accessVideoModel)
                            }
                        }
                    }
                }
            }
        }
    }
}

val diff: DiffUtil.ItemCallback<NonAccessCardItem> = object : DiffUtil.ItemCallback<NonAccessCardItem>() {
    override fun areItemsTheSame(
        oldItem: NonAccessCardItem,
        newItem: NonAccessCardItem
    ): Boolean {
        // Identity is full equality, so a changed card is treated as a removal plus an insertion,
        // not an update.
        return oldItem == newItem
    }

    override fun areContentsTheSame(
        oldItem: NonAccessCardItem,
        newItem: NonAccessCardItem
    ): Boolean {
        // For two tier cards, only a label change counts as a content change. Differences in
        // background, icon or info text are ignored.
        if (oldItem is NonAccessTierCardItem && newItem is NonAccessTierCardItem) {
            return oldItem.cardLabel == newItem.cardLabel
        }
        return oldItem == newItem
    }
}
