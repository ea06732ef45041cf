/*
 * Models one requirement as Moshi reads it from JSON. Only id is non-nullable, so every other
 * field may be absent or null. The nested Type enum maps wire names to constants.
 */
package com.raldeno.appservice.taskcenter.models

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Requirement(
    val id: String,
    val userRequirementId: String?,
    val title: String?,
    val description: String?,
    val type: Type?,
    val progressRate: Progress?,
    val hint: String?,
) {
    @FallbackNullEnum
    enum class Type {

        @Json(name = "OrderAmountRequirement")
        ORDER_AMOUNT_REQUIREMENT,

        @Json(name = "OrderBrandAmountRequirement")
        ORDER_BRAND_AMOUNT_REQUIREMENT,

        @Json(name = "OrderCategoryAmountRequirement")
        ORDER_CATEGORY_AMOUNT_REQUIREMENT,

        @Json(name = "OrderItemAmountRequirement")
        ORDER_ITEM_AMOUNT_REQUIREMENT,

        /**
         * The constant name differs from its wire name, so the JSON must carry
         * OrderValueRequirement rather than anything derived from ORDER_VALUE_AMOUNT_REQUIREMENT.
         */
        @Json(name = "OrderValueRequirement")
        ORDER_VALUE_AMOUNT_REQUIREMENT,

        @Json(name = "SpendLevelRequirement")
        SPEND_LEVEL_REQUIREMENT,
    }
}
