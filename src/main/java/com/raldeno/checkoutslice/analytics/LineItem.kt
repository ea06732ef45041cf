/*
 * Holds one line item for Moshi JSON: every property is nullable, and sizeId and storeId travel
 * under the JSON keys sizeID and storeID.
 */
package com.raldeno.checkoutslice.analytics

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LineItem(
    val productId: String?,
    val designerName: String?,
    val itemQuantity: Int?,
    val paymentMethod: String?,
    val shippingFromCountry: String?,
    @Json(name = "sizeID")
    val sizeId: String?,
    @Json(name = "storeID")
    val storeId: String?,
    val itemFullPrice: Double?,
    val itemSalePrice: Double?,
    val itemPromotion: Double?,
    val tagList: List<String>?,
)
