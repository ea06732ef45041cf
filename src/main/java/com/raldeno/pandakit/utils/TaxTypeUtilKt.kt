/*
 * Derives tax types from price tags. A list is all-tax-included only if it is non-empty and has no
 * null or DAP types.
 */
package com.raldeno.pandakit.utils

import com.raldeno.appservice.models.ProductPrice

val ProductPrice.taxType: TaxType?
    get() = tags?.let { TaxType.fromTags(it) }

val List<ProductPrice>.isAllTaxIncluded: Boolean
    get() {
        if (isEmpty()) { return false }
        return map { it.taxType }.all { it != null && it != TaxType.DAP }
    }
