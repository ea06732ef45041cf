/*
 * Marks an item that carries a product detail and an optional view tag.
 */
package com.raldeno.pandakit.recommendation

interface RecommendationWidget {
    val viewTag: String?
        get() = null
    val productDetail: ProductDetail
}
