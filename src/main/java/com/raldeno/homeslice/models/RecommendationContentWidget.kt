/*
 * Recommendation widget that pairs an optional title, null by default, with a required product
 * detail.
 */
package com.raldeno.homeslice.models

import com.raldeno.pandakit.recommendation.ProductDetail
import com.raldeno.pandakit.recommendation.RecommendationWidget

data class RecommendationContentWidget(
    override val title: String? = null,
    override val productDetail: ProductDetail
) : HomeWidget(), RecommendationWidget
