/*
 * Predicate that matches a tinder product whose product detail id equals the given target id.
 */
package com.raldeno.homeslice.viewmodels

import com.raldeno.homeslice.models.TinderProduct

internal class TinderSlidedOverPredicate(private val targetId: String) : (TinderProduct) -> Boolean {
    override fun invoke(product: TinderProduct): Boolean {
        return product.productDetail.id == targetId
    }
}
