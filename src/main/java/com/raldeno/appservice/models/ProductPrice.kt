/*
 * Holds one product price for a country and currency, with amounts before and after taxes,
 * discounts and rates. Every field is nullable, and each amount carries the NullableDouble
 * qualifier for its adapter.
 */
package com.raldeno.appservice.models

import com.raldeno.appkit.moshi.NullableDouble
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductPrice(
    val tags: List<String>?,
    val countryId: String?,
    val currencyIsoCode: String?,
    @NullableDouble val priceExclTaxes: Double?,
    @NullableDouble val priceInclTaxes: Double?,
    @NullableDouble val discountExclTaxes: Double?,
    @NullableDouble val discountInclTaxes: Double?,
    @NullableDouble val discountRate: Double?,
    @NullableDouble val taxesRate: Double?,
    @NullableDouble val taxesValue: Double?,
    @NullableDouble val priceWithoutPromotion: Double?,
    @NullableDouble val priceDropped: Double?,
)
