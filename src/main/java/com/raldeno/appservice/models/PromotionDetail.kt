/*
 * Holds one promotion's discount totals, offer flag and item id, all nullable, with a
 * Moshi-generated JSON adapter.
 */
package com.raldeno.appservice.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromotionDetail(
    val totalDiscountPercentage: Double?,
    val totalDiscountValue: Double?,
    val totalDiscountValuePerUnit: Double?,
    val isProductOffer: Boolean?,
    val promotionEvaluationItemId: String?)
