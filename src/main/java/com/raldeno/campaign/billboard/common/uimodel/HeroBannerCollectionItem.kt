/*
 * Wraps every hero banner of a HeroBanners response into one collection row, converting each
 * banner with the given gender.
 */
package com.raldeno.campaign.billboard.common.uimodel

import com.raldeno.appservice.models.GenderType
import com.raldeno.pandakit.content.models.HeroBanners

data class HeroBannerCollectionItem(
    val bannerItems: List<HeroBannerItem>
) : ItemListingUIModel(bannerCollectionResId) {
    companion object {
        fun HeroBanners.fromHeroBanners(genderType: GenderType): HeroBannerCollectionItem {
            // When heros is null, bannerItems is empty, and with(HeroBannerItem) brings its
            // companion fromHeroBanner extension into scope.
            return HeroBannerCollectionItem(heros?.map { heroBanner ->
                with(HeroBannerItem) { heroBanner.fromHeroBanner(genderType) }
            }.orEmpty())
        }
    }
}
