package com.raldeno.homeslice.models

import com.raldeno.appservice.recommendation.GMRecommendation

/**
 * Mutable holder: products starts null and isExpanded starts false.
 */
class FashionRadarCovers {
    var products: List<GMRecommendation.ProductEntry>? = null
    var isExpanded = false
}
