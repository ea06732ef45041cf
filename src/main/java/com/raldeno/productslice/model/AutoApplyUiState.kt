/*
 * UI state for an auto-apply promotion: texts, style, optional coupon configuration and promotion
 * id.
 */
package com.raldeno.productslice.model

import com.raldeno.pandakit.content.models.CouponConfiguration

data class AutoApplyUiState(
    val title: String,
    val description: String,
    val autoApplyStyle: AutoApplyStyle,
    val configuration: CouponConfiguration? = null,
    val promotionId: String
) : PromotionUiState()
