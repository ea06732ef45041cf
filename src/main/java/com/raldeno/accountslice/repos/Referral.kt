/*
 * Moshi-serialisable referral content with every field nullable, so missing JSON keys decode as
 * null.
 */
package com.raldeno.accountslice.repos

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.pandakit.content.models.BWMedia
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Referral(
    val brief: String?,
    val banner: BWMedia?,
    val thumbnail: BWMedia?,
    val tc: String?
) : BWCustomizable
