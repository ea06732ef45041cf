/*
 * Screen model for one hero banner page, built from a CellItem by copying its text and link and
 * taking the large image source.
 */
package com.raldeno.homeslice.models

import com.raldeno.appservice.content.BWAsset
import com.raldeno.pandakit.content.models.getSource

data class HeroBannerItemUiState(
	val title: String?,
	val subTitle: String?,
	val image: String?,
	val deepLink: String?
) {
	companion object {
		/**
		 * A missing media or image leaves image null rather than failing.
		 */
		fun fromCellItem(
			item: CellItem
		): HeroBannerItemUiState {
			return HeroBannerItemUiState(
				title = item.title,
				subTitle = item.subTitle,
				image = item.media?.image?.getSource(BWAsset.Size.LG),
				deepLink = item.deepLink
			)
		}
	}
}
