/*
 * Compares banner items for DiffUtil: items count as the same only when they are equal, and as
 * having the same contents when their deep link and image source both match.
 */
package com.raldeno.campaign.dynamiclandingpage.adapters

import androidx.recyclerview.widget.DiffUtil
import com.raldeno.campaign.dynamiclandingpage.models.DLPBannerItem
import com.raldeno.pandakit.content.models.getSource

internal object DLPBannerDiff : DiffUtil.ItemCallback<DLPBannerItem>() {

    override fun areItemsTheSame(oldItem: DLPBannerItem, newItem: DLPBannerItem) = oldItem == newItem

    override fun areContentsTheSame(oldItem: DLPBannerItem, newItem: DLPBannerItem): Boolean {
        return oldItem.deepLink == newItem.deepLink && oldItem.media?.image?.getSource() == newItem.media?.image?.getSource()
    }
}
