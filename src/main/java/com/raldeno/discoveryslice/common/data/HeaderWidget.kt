/*
 * Models the discovery header: text fields, avatar and media, a deep link and a list of cards.
 * Every property is nullable, so any of them can be absent from the JSON.
 */
package com.raldeno.discoveryslice.common.data

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.ElementType
import com.raldeno.pandakit.content.models.BWMedia
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HeaderWidget(
    val title: String?,
    val subtitle: String?,
    val description: String?,
    val avatar: BWMedia?,
    val media: BWMedia?,
    val deepLink: String?,
    @ElementType(Card::class) val items: List<Card>?
) : BWCustomizable {

    /**
     * A single header card with its own title, media and deep link.
     */
    @JsonClass(generateAdapter = true)
    data class Card(
        val title: String?,
        val media: BWMedia?,
        val deepLink: String?,
    ) : BWCustomizable
}
