/*
 * Holds one page of brands with its page number and totals; every field is nullable, so absent
 * keys stay null.
 */
package com.raldeno.appservice.brand

import com.raldeno.appkit.cache.Cacheable
import com.raldeno.appkit.moshi.NullableInt
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BrandPage(
    val brands: List<Brand>?,
    @NullableInt val number: Int?,
    @NullableInt val totalPages: Int?,
    @NullableInt val totalItems: Int?
) : Cacheable
