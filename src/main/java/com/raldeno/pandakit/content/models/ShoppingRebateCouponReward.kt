/*
 * Seven nullable strings, amounts such as moneyOff and threshold included, so this model does no
 * numeric parsing or validation of its own.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWCustomizable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShoppingRebateCouponReward(
    val categoryID: String?,
    val title: String?,
    val moneyOffSymbol: String?,
    val moneyOff: String?,
    val threshold: String?,
    val contextOnOLP: String?,
    val percentageOff: String?
) : BWCustomizable
