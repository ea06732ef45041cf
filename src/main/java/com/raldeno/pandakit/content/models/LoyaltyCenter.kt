/*
 * Models a loyalty center block with title, type, icon, image, link and items; each item derives a
 * user tier from its display options, and Image wraps an asset list.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWAsset
import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.BWLink
import com.raldeno.appservice.content.ElementType
import com.raldeno.appservice.user.UserTier
import com.raldeno.pandakit.utils.tier
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoyaltyCenter(
    @ElementType(elementClazz = Item::class)
    val items: List<Item>?,
    val title: String?,
    val type: String?,
    val icon: Image?,
    val image: Image?,
    val cta: BWLink?,
) : BWCustomizable {

    @JsonClass(generateAdapter = true)
    data class Item(
        val tag: String?,
        val promotionID: String?,
        val description: String?,
        val displayOptions: Map<String, Any>?,
    ) : BWCustomizable {
        /**
         * Computed once at construction; being outside the primary constructor, equals, hashCode,
         * copy and the adapters ignore it.
         */
        val tier: UserTier = displayOptions.tier
    }

    @JsonClass(generateAdapter = true)
    data class Image(
        val image: List<BWAsset>?,
    ) : BWCustomizable
}
