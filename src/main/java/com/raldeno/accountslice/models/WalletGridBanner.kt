/*
 * Holds one wallet grid banner's optional title, subtitle, image, link and type, with the same
 * shape as the carousel banner.
 */
package com.raldeno.accountslice.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.pandakit.content.models.BWMedia
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WalletGridBanner(
    val title: String?,
    val subtitle: String?,
    val image: BWMedia?,
    val link: String?,
    val type: String?
) : BWCustomizable
