/*
 * Converts a product recommendation into bag list rows: a title row and a row of product cards.
 * Priced products are kept, capped at 20, and mapped to card models, and with none left,
 * fromProductRecommendation returns null. The first entity supplies the title and category id, and
 * for a recently viewed category it also yields a product listing parameter for the title row.
 * Card height depends on whether any card shows a discount.
 */
package com.raldeno.bagslice.models

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.genderFilter
import com.raldeno.appservice.product.ProductRecommendation
import com.raldeno.appservice.recommendation.RecommendationStrategy
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.bagslice.BagContentDescription
import com.raldeno.bagslice.R
import com.raldeno.pandakit.navigations.ProductListingParameter
import com.raldeno.pandakit.sales.defaultPriceTypes
import com.raldeno.pandakit.search.source.ProductListDataSource
import com.raldeno.pandakit.uimodel.ProductItemUiModel

data class RecommendationProductUiState(
  val items: List<ProductItemUiModel>,
  val categoryId: String?,
  val cardHeight: Dp,
) : BagItemUIModel("ITEM_WITHOUT_HEADER_TAG") {
  companion object {
    internal fun fromProductRecommendation(
      productRecommendation: ProductRecommendation
    ): List<BagItemUIModel>? {
      // Filtering runs before take, so the 20 slots go to priced products only; for example, 25
      // products with 3 unpriced yield 20 cards.
      val items =
        productRecommendation
          .products
          // Products without a price are skipped
          ?.filter { it.price != 0.0 }
          ?.take(20)
          ?.map { ProductItemUiModel.fromProductSummary(it) }
          ?.takeIf { it.isNotEmpty() }
          ?: return null
      val hasDiscount = items.any { it.hasDiscount }
      // Only the first entity is read here, whatever its source type, unlike the brand model,
      // which searches by source type.
      val sourceEntity = productRecommendation.entities?.firstOrNull()
      val sourceName = sourceEntity?.sourceName

      val defaultTitle = localizedString(R.string.bag_bag_empty_bag_recommendation_category_default)
      val title =
        if (sourceName.isNullOrBlank()) {
          defaultTitle
        } else {
          localizedString(R.string.bag_bag_empty_bag_recommendation_category, sourceName)
            ?: defaultTitle
        }
      // The listing parameter exists only when the first entity is a recently viewed category;
      // otherwise the title row gets null.
      val productListingParameter: ProductListingParameter? =
        if (
          sourceEntity != null &&
            sourceEntity.sourceType ==
              ProductRecommendation.Entity.SourceType.RECENTLY_VIEWED_CATEGORY
        ) {
          val filter =
            SearchFilter.Builder()
              .apply {
                filter =
                  SearchFilter.Builder()
                    .apply {
                      genders = accountRepo.gender.genderFilter
                      priceTypes = accountRepo.defaultPriceTypes
                    }
                    .build()
                // The ids come from every recommended product that has an id, including unpriced
                // ones and those beyond the first 20 shown.
                ids = productRecommendation.products?.mapNotNull { it.id }?.toSet()
              }
              .build()
          // The strategy name tags the listing with the empty-bag recommendation strategy.
          ProductListingParameter(ProductListDataSource.createSearchFilter(filter).copy(strategyName = RecommendationStrategy.EMPTY_BAG_RECS.rawValue))
        } else null

      return listOf(
        RecommendationTitleUiState(
          title,
          BagContentDescription.TV_CATEGORY_TITLE.value,
          categoryId = sourceEntity?.sourceValue,
          productListingParameter = productListingParameter,
          categoryTitle = localizedString(R.string.pandakit_similar_brand_recommend),
          type = RecommendationTitleUiState.Type.PRODUCT
        ),
        RecommendationProductUiState(
          items,
          sourceEntity?.sourceValue,
          // Cards showing a discount need extra height
          cardHeight = if (hasDiscount) 172.dp else 156.dp,
        ),
      )
    }
  }
}
