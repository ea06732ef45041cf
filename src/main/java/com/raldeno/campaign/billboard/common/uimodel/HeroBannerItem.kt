/*
 * Turns a content hero banner into a row model for the bannerResId layout, keeping its cover
 * image, title, subtitle and a parsed deep link.
 */
package com.raldeno.campaign.billboard.common.uimodel

import android.net.Uri
import com.raldeno.appservice.models.GenderType
import com.raldeno.pandakit.content.models.HeroBanner
import com.raldeno.pandakit.utils.addedParametersIfNeeded

/**
 * Non-persistable data object used to bind data
 */
data class HeroBannerItem(
    val coverUrl: String?,
    val title: String?,
    val subtitle: String?,
    val deepLink: Uri?,
) : ItemListingUIModel(bannerResId) {

    companion object {
        /**
         * The cover is the first image's source, and is null when there are no images; a deep link
         * string, when present, goes through Uri.parse and then addedParametersIfNeeded with the
         * gender type and banner title.
         */
        fun HeroBanner.fromHeroBanner(genderType: GenderType): HeroBannerItem {
            return HeroBannerItem(
                coverUrl = media?.image?.firstOrNull()?.source,
                title = title,
                subtitle = subTitle,
                deepLink = deepLink
                    ?.let(Uri::parse)
                    ?.addedParametersIfNeeded(genderType, title = title)
            )
        }
    }
}
