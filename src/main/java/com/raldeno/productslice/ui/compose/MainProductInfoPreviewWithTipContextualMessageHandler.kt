/*
 * Accepts a Product.DragonLabel.ContextualMessage and returns Unit without using it. Being a data
 * object, it is one instance that every caller of this callback shares.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.appservice.product.Product

internal data object MainProductInfoPreviewWithTipContextualMessageHandler :
    (Product.DragonLabel.ContextualMessage) -> Unit {

    private fun handleContextualMessage(message: Product.DragonLabel.ContextualMessage) = Unit

    override fun invoke(message: Product.DragonLabel.ContextualMessage) =
        handleContextualMessage(message)
}
