/*
 * Headerless bag-list row wrapping one recommended product's details, with the base tag as its
 * view tag.
 */
package com.raldeno.bagslice.models

import com.raldeno.pandakit.recommendation.ProductDetail
import com.raldeno.pandakit.recommendation.RecommendationWidget

data class BagRecommendationWidget(override val productDetail : ProductDetail)
    : RecommendationWidget, BagItemUIModel(ITEM_WITHOUT_HEADER_TAG) {

    override val viewTag: String? get() = tag

}
