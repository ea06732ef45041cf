/*
 * Predicate that matches a TinderProduct whose productDetail id is equal to the given target id.
 */
package com.raldeno.homeslice.fragments

import com.raldeno.homeslice.models.TinderProduct

internal class TinderProductMatcher(private val targetId: String) : (TinderProduct) -> Boolean {
    fun matches(it: TinderProduct): Boolean {
        return it.productDetail.id == targetId
    }

    override fun invoke(it: TinderProduct): Boolean {
        return matches(it)
    }
}
