/*
 * Gives every product the constant label "Recommendation"; the product argument is ignored.
 */
package com.raldeno.accountslice.views.newme

import com.raldeno.pandakit.recommendation.ProductDetail

internal object RecommendationLabelProvider : (ProductDetail) -> String? {

    private fun getLabel(product: ProductDetail): String = "Recommendation"

    override fun invoke(product: ProductDetail) = getLabel(product)
}
