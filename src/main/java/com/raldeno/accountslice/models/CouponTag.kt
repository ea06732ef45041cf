/*
 * Holds one nullable tag string; Moshi generates its JSON adapter.
 */
package com.raldeno.accountslice.models

import com.raldeno.appservice.content.BWCustomizable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CouponTag(
    val tag: String?
) : BWCustomizable
