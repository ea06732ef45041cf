/*
 * Holds the stylist home widget decoded from JSON. The title and deep link go to HomeWidget, and
 * every field may be null.
 */
package com.raldeno.homeslice.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.pandakit.content.models.BWMedia
import com.raldeno.pandakit.recommendation.ProductDetail
import com.squareup.moshi.JsonClass

/**
 * Moshi reads and writes it through StylistWidgetJsonAdapter, where keys absent from the JSON stay
 * null.
 */
@JsonClass(generateAdapter = true)
data class StylistWidget(
    override val title: String?,
    override val deepLink: String?,
    val contentTitle: String?,
    val contentSubTitle: String?,
    val productIds: String?,
    val media: BWMedia?,
    val items: List<ProductDetail>?
) : HomeWidget(title, deepLink), BWCustomizable
