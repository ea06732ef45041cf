/*
 * Binds a grid position to a product callback. Invoking it passes the product and the captured
 * index to onProductImpressed.
 */
package com.raldeno.accountslice.views.newme

import com.raldeno.pandakit.recommendation.ProductDetail

internal class ProductClickHandler(
    private val actions: AccountContentItemActions,
    private val index: Int
) : (ProductDetail) -> Unit {

    private fun onProductClick(product :ProductDetail) {
        actions.onProductImpressed(index, product)
    }

    override fun invoke(product :ProductDetail)= onProductClick(product)
}
