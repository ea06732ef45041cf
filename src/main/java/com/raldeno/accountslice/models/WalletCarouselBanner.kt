/*
 * Holds one wallet carousel banner's title, subtitle, image, link and type, each optional and null
 * when absent from the JSON.
 */
package com.raldeno.accountslice.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.pandakit.content.models.BWMedia
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WalletCarouselBanner(
    val title: String?,
    val subtitle: String?,
    val image: BWMedia?,
    val link: String?,
    val type: String?
) : BWCustomizable
