/*
 * List item pairing a title with a reassignable product list.
 */
package com.raldeno.accountslice.models

import com.raldeno.pandakit.recommendation.ProductDetail

data class MeRecommendation(
    val title: String,
    var products: List<ProductDetail>,
) : AccountItemModel()
