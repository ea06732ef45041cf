/*
 * Holds one recommendation impression as product id, list position and a mutable interaction flag.
 */
package com.raldeno.bagslice.analytics

internal data class ImpressedRecommendationItem(
    val productId: String,
    val index: Int,
    var moduleWasInteracted: Boolean
) {
    // Identity is based on the product id only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (ImpressedRecommendationItem::class.java != other?.javaClass) return false
        other as ImpressedRecommendationItem
        return other.productId == productId
    }

    /**
     * Hashing only productId keeps hash-based sets consistent with equals, so the same product
     * seen again at another index counts as a duplicate.
     */
    override fun hashCode(): Int = productId.hashCode()
}
