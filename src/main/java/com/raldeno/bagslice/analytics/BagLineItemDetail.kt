/*
 * Carries one bag line item's product, store, pricing, designer, size, quantity and shipping
 * fields as a Moshi-mapped data class.
 */
package com.raldeno.bagslice.analytics

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is nullable, so a key missing from the JSON becomes null rather than failing.
 */
@JsonClass(generateAdapter = true)
internal data class BagLineItemDetail(
    val productId: String?,
    @Json(name = "storeID") val storeId: String?,
    val itemFullPrice: Double?,
    val itemSalePrice: Double?,
    @Json(name = "pricedecrease") val priceDecrease: Double?,
    val designerName: String?,
    @Json(name = "sizeID") val sizeId: String?,
    val itemQuantity: Int?,
    val tagList: String?,
    val shippingFromCountry: String?
)
