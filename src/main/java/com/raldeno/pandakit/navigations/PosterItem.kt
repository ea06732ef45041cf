/*
 * A SocialShareItem with icon, title and optional tip resource ids, whose type is fixed to
 * SocialShareType.POSTER.
 */
package com.raldeno.pandakit.navigations

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PosterItem(
    override val iconRes: Int,
    override val titleRes: Int,
    override val tipRes: Int? = null,
) : SocialShareItem {
    override val type: SocialShareType = SocialShareType.POSTER
}
