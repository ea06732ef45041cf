package com.raldeno.campaign.billboard.common.adapters

import androidx.recyclerview.widget.DiffUtil
import com.raldeno.campaign.billboard.common.uimodel.HeroBannerItem

/**
 * Banners are data objects: the same banner is an equal one, and its content is what it shows.
 */
internal object HeroBannerDiff : DiffUtil.ItemCallback<HeroBannerItem>() {
    override fun areItemsTheSame(oldItem: HeroBannerItem, newItem: HeroBannerItem) =
        oldItem.deepLink == newItem.deepLink && oldItem.coverUrl == newItem.coverUrl

    override fun areContentsTheSame(oldItem: HeroBannerItem, newItem: HeroBannerItem) = oldItem == newItem
}
