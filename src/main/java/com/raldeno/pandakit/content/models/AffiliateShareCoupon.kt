/*
 * Holds a coupon's title, subtitle and rule text for JSON; every field is optional and null by
 * default.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWCustomizable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AffiliateShareCoupon(
    val title: String? = null,
    val subTitle: String? = null,
    val ruleContent: String? = null,
) : BWCustomizable
