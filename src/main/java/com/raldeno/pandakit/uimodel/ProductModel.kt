/*
 * Extension members on Product turn its variants into MerchantSizeVariant lists, one for the
 * preferred merchant's sizes and one for the out-of-stock sizes. Both return an empty list when
 * the data they need is null.
 */
package com.raldeno.pandakit.uimodel

import com.raldeno.appservice.product.Product

fun Product.displayingSizes(isMerchantRestricted: Boolean = false): List<MerchantSizeVariant> {
    // An attribute is kept only when it has type SIZE and its value parses as an integer, such as
    // "42" but not "M". Each one is matched to the first variant with the same merchant and size,
    // and an unmatched attribute still passes a null variant to map.
    return (variants to preferredMerchant?.byAttribute
        ?.filter { it.value?.toIntOrNull() != null && it.type == Product.Variant.Attribute.Type.SIZE })
        .let { (variants, byAttributeVariants) ->
            if (variants == null) {
                null
            } else {
                byAttributeVariants?.mapNotNull { byAttribute ->
                    val selectedVariant = variants.firstOrNull {
                        it.merchantId == byAttribute.merchantId && it.sizeVariant?.size == byAttribute.value
                    }
                    MerchantSizeVariant.map(
                        id = id,
                        variant = selectedVariant,
                        isRankedUp = byAttribute.chosenReason == Product.PreferredMerchant.Reason.LOWEST_PRICE_WITH_PROMOTION,
                        isMerchantRestricted = isMerchantRestricted
                    )
                }
            }
        } ?: listOf()
}

val Product.outOfStockSizes: List<MerchantSizeVariant>
    get() = variants
        ?.filter { it.quantity == 0 }
        ?.groupBy { it.sizeVariant?.size }
        ?.mapNotNull { (size, sizeVariants) ->
            size?.let {
                MerchantSizeVariant.map(
                    id = id,
                    variant = sizeVariants.firstOrNull()?.copy(price = null)
                )
            }
        } ?: listOf()
