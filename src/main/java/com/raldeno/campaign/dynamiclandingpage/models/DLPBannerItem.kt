/*
 * A banner entry that pairs an optional deep link with optional media. Either may be null.
 */
package com.raldeno.campaign.dynamiclandingpage.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.pandakit.content.models.BWMedia
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DLPBannerItem(
    val deepLink: String?,
    val media: BWMedia?
) : BWCustomizable
