package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWCustomizable
import com.squareup.moshi.JsonClass

/**
 * The data information, such as the rebate type, is stored in the displayOptions field.
 */
@JsonClass(generateAdapter = true)
data class ShoppingRebateCommon(
    val categoryID: String?,
    val displayOptions: Map<String, Any>?
) : BaseShoppingRebate(), BWCustomizable {
    /**
     * Set once at construction and matched ignoring case. It is null when "type" is missing, not a
     * string or unknown. It is never serialized.
     */
    override val type: Type? = (displayOptions?.get("type") as? String)?.let { type ->
        Type.values().firstOrNull { it.value.equals(type, true) }
    }
}
