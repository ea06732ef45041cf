/*
 * Holds one product's type, numeric source and images as read from JSON, with every field
 * nullable.
 */
package com.raldeno.appservice.recommendation

import com.raldeno.appkit.moshi.NullableInt
import com.raldeno.appservice.models.Image
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BrandProduct(
    val type: String?,
    @NullableInt val source: Int?,
    val images: List<Image>?
)
