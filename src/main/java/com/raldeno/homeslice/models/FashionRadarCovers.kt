package com.raldeno.homeslice.models

import com.raldeno.appservice.recommendation.GMRecommendation

/**
 * Mutable holder: products starts null and expanded starts false.
 */
class FashionRadarCovers {
    var products: List<GMRecommendation.ProductEntry>? = null
    var expanded = false
}
