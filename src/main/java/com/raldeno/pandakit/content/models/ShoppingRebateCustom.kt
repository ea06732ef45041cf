/*
 * Holds title, desc, ctaTitle, link and an optional BWMedia icon; unlike ShoppingRebateCommon, its
 * type getter always returns CUSTOM.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWCustomizable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShoppingRebateCustom(
    val title: String?,
    val desc: String?,
    val ctaTitle: String?,
    val link: String?,
    val icon: BWMedia?
) : BaseShoppingRebate(), BWCustomizable {
    override val type: Type
        get() = Type.CUSTOM
}
