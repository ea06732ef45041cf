/*
 * Structural content for a landing page: a key, a title, and parallel men's and women's variants
 * of a fallback deep link, a banner list and a sub-key list. Every field is nullable.
 */
package com.raldeno.campaign.dynamiclandingpage.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.ElementType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DynamicLandingModel(
    val key: String?,
    val pageTitle: String?,
    val menFallbackDeeplink: String?,
    val womenFallbackDeeplink: String?,
    @ElementType(elementClazz = DLPBannerItem::class)
    val menBanners: List<DLPBannerItem>?,
    @ElementType(elementClazz = DLPBannerItem::class)
    val womenBanners: List<DLPBannerItem>?,
    @ElementType(elementClazz = DLPSubKeyItem::class)
    val menSubKeys: List<DLPSubKeyItem>?,
    @ElementType(elementClazz = DLPSubKeyItem::class)
    val womenSubKeys: List<DLPSubKeyItem>?
) : BWCustomizable {

}
