/*
 * Wraps a ProductDetail so it serves both as a recommendation item and as a sales landing entry.
 */
package com.raldeno.categoryslice.model

import com.raldeno.pandakit.recommendation.ProductDetail
import com.raldeno.pandakit.recommendation.RecommendationWidget

data class SalesLandingRecommendationWidget(override val productDetail: ProductDetail) :
    RecommendationWidget, SalesLandingUiModel
