/*
 * Converts a brand recommendation into the bag list rows for the brand section: a title row
 * followed by a row of hot-brand items. Entries need a non-blank name and a non-null id, and if
 * none remain, fromBrandRecommendation returns null and no rows are produced. The title's source
 * name and the brand id come from the entity whose source type is recently viewed brand.
 */
package com.raldeno.bagslice.models

import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.recommendation.BrandRecommendation
import com.raldeno.bagslice.BagContentDescription
import com.raldeno.bagslice.R
import com.raldeno.pandakit.ui.compose.HotBrandItemUiState

internal data class RecommendationBrandUiState(
  val items: List<HotBrandItemUiState>,
  val brandId: String?
) : BagItemUIModel("ITEM_WITHOUT_HEADER_TAG") {
  companion object {
    internal fun fromBrandRecommendation(
      recommendationBrands: BrandRecommendation
    ): List<BagItemUIModel>? {
      val items =
        recommendationBrands.entries
          ?.filter { !it.name.isNullOrBlank() && it.id != null }
          ?.map {
            HotBrandItemUiState(
              it.name ?: "",
              it.id.toString(),
              source = it.source,
              contentDescription = BagContentDescription.TV_BRAND.value
            )
          }
          ?.takeIf { it.isNotEmpty() }
          ?: return null
      val sourceType = BrandRecommendation.Entity.SourceType.RECENTLY_VIEWED_BRAND
      val sourceEntity =
        recommendationBrands
          .entities
          ?.find { it.sourceType == sourceType }
      val sourceName = sourceEntity?.sourceName

      val defaultTitle = localizedString(R.string.bag_bag_empty_bag_recommendation_brand_default)
      // A blank or missing source name, or a null from the formatted string lookup, falls back to
      // the default title.
      val title =
        if (sourceName.isNullOrBlank()) {
          defaultTitle
        } else {
          localizedString(R.string.bag_bag_empty_bag_recommendation_brand, sourceName)
            ?: defaultTitle
        }
      return listOf(
        RecommendationTitleUiState(title, BagContentDescription.TV_BRAND_TITLE.value),
        RecommendationBrandUiState(items, sourceEntity?.sourceValue)
      )
    }
  }
}
