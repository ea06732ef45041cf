/*
 * Picks the dragon label to display from the product and size-variant labels, preferring the
 * lowest priority number.
 */
package com.raldeno.pandakit.utils

import com.raldeno.appservice.product.Product
import com.raldeno.pandakit.uimodel.MerchantSizeVariant

fun MerchantSizeVariant?.getDisplayDragonLabel(productLabels: List<Product.DragonLabel>?): Product.DragonLabel? {
    val labels = mutableListOf<Product.DragonLabel>()
    // Product labels go first, so on equal priority they win over the variant's labels.
    productLabels?.let { labels.addAll(it) }
    this?.dragonLabels?.let { labels.addAll(it) }
    return labels.highestPriorityLabel
}

val List<Product.DragonLabel>.highestPriorityLabel: Product.DragonLabel?
    get() {
        var result: Product.DragonLabel? = this.firstOrNull()
        var theHighestPriority = Int.MAX_VALUE
        this.forEach {
            // The strict comparison keeps the earliest of tied labels, and a null priority ranks
            // last. If every priority is null, the first label is returned.
            if (theHighestPriority > (it.priority ?: Int.MAX_VALUE)) {
                result = it
                theHighestPriority = (it.priority ?: Int.MAX_VALUE)
            }
        }
        return result
    }
