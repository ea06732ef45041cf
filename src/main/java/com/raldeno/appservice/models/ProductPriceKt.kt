/*
 * Derives tax-inclusive prices from ProductPrice, both with and without its discount.
 */
package com.raldeno.appservice.models

val ProductPrice.priceWithDiscount: Double?
    get() = priceInclTaxes

/**
 * Example: priceInclTaxes 80.0 with discountInclTaxes 20.0 gives 100.0, and a null discount gives
 * 80.0.
 */
val ProductPrice.priceWithoutDiscount: Double?
    get() = when {
        priceInclTaxes == null -> null
        discountInclTaxes == null -> priceInclTaxes
        else -> priceInclTaxes + discountInclTaxes
    }
