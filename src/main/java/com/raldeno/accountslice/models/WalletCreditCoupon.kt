/*
 * Wraps the list of coupon tags for a wallet credit coupon; unlike the banners, the list is
 * required and non-null.
 */
package com.raldeno.accountslice.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.ElementType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WalletCreditCoupon(
    @ElementType(elementClazz = CouponTag::class)
    val couponTags: List<CouponTag>
) : BWCustomizable
