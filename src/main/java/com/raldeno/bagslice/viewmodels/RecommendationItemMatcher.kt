/*
 * Predicate that is true for a recommendation widget row whose product summary id equals
 * productId.
 */
package com.raldeno.bagslice.viewmodels

import com.raldeno.appservice.product.ProductSummary
import com.raldeno.bagslice.models.BagItemUIModel
import com.raldeno.bagslice.models.BagRecommendationWidget

internal class RecommendationItemMatcher(private val productId: String) : (BagItemUIModel) -> Boolean {
    override fun invoke(it: BagItemUIModel): Boolean {
        val widget = (it as? BagRecommendationWidget)
        val productSummary: ProductSummary? = widget?.productDetail?.productSummary
        // Other row types, or a missing detail or summary, give null, which never equals the
        // non-null productId.
        val id = productSummary?.id
        return id == productId
    }
}
