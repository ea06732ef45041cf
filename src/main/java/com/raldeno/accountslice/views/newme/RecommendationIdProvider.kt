/*
 * Returns a product's summary id. When the summary or its id is null, it returns a newly generated
 * random UUID string instead.
 */
package com.raldeno.accountslice.views.newme

import com.raldeno.pandakit.recommendation.ProductDetail
import java.util.UUID

internal object RecommendationIdProvider : (ProductDetail) -> String {

    private fun getRecommendationId(product: ProductDetail): String =
        product.productSummary?.id ?: UUID.randomUUID().toString()

    override fun invoke(product: ProductDetail) = getRecommendationId(product)
}
