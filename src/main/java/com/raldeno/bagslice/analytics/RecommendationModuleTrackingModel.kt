/*
 * Turns brand or product recommendation UI state into a pair of the module's id and one tracking
 * model per item for the impression event. Brand items carry name, strategy and brand id. Product
 * items also carry both prices and use the module's category id as their source id.
 */
package com.raldeno.bagslice.analytics

import com.raldeno.bagslice.models.RecommendationBrandUiState
import com.raldeno.bagslice.models.RecommendationProductUiState

/**
 * Model to be notified about the RecommendationImpression event, after the visibility change
 */
internal data class RecommendationModuleTrackingModel(
    val sourceDescription: String,
    val recsStrategy: String,
    val itemSalePrice: String? = null,
    val itemPrice: String? = null,
    val sourceId: String
) {
    companion object {
        fun fromBrandUiState(
            brandUiState: RecommendationBrandUiState
        ): Pair<String?, List<RecommendationModuleTrackingModel>> {
            val brandId = brandUiState.brandId
            // A missing source becomes an empty strategy string, so recsStrategy is never null.
            val items = brandUiState.items.map {
                RecommendationModuleTrackingModel(
                    sourceDescription = it.brandName,
                    recsStrategy = it.source.orEmpty(),
                    sourceId = it.brandId
                )
            }
            // The first value is the module-level brand id and may be null, while each item keeps
            // its own brand id.
            return brandId to items
        }

        fun fromProductUiState(
            productUiState: RecommendationProductUiState
        ): Pair<String?, List<RecommendationModuleTrackingModel>> {
            val categoryId = productUiState.categoryId
            // String templates always yield text, so product models set both prices, unlike brand
            // models, which leave them null.
            val items = productUiState.items.map {
                RecommendationModuleTrackingModel(
                    sourceDescription = it.productId,
                    recsStrategy = it.source.orEmpty(),
                    itemSalePrice = "${it.price}",
                    itemPrice = "${it.priceWithoutDiscount}",
                    sourceId = productUiState.categoryId.orEmpty()
                )
            }
            return categoryId to items
        }
    }
}
