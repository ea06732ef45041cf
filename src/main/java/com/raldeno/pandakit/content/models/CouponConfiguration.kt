/*
 * Holds coupon content as nullable fields: tcTitle, tcDetail, title, promotionId, deeplink and a
 * nested Media that pairs a BWImage with a cta string.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appkit.cache.Cacheable
import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.BWImage
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CouponConfiguration(
    val tcTitle: String?,
    val tcDetail: String?,
    val title: String?,
    val promotionId: String?,
    val couponImage: Media?,
    val deeplink: String?
) : BWCustomizable, Cacheable {
    @JsonClass(generateAdapter = true)
    data class Media(
        val image: BWImage?,
        val cta: String?
    ) : BWCustomizable
}
