/*
 * Carries one item's product, tag, price, designer, size, quantity and origin details, all
 * optional; sizeId is read and written under the JSON key sizeID.
 */
package com.raldeno.orderslice.analytics

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ItemSummary(
    val productId: String?,
    val tagList: List<String>?,
    val itemFullPrice: Double?,
    val itemSalePrice: Double?,
    val designerName: String?,
    @Json(name = "sizeID") val sizeId: String?,
    val itemQuantity: Int?,
    val shippingFromCountry: String?,
)
