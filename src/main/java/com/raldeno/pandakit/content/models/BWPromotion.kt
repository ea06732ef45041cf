/*
 * Holds one promotion's fields, each a nullable string, and asks Moshi to generate its JSON
 * adapter; implements BWCustomizable.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.content.BWCustomizable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class BWPromotion(
    val code: String?,
    val tcTitle: String?,
    val tcTextContent: String?,
    val description: String?,
    val promotionID: String?,
    val validDate: String?,
    val couponName: String?,
) : BWCustomizable
