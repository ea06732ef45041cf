/*
 * Share item that carries a link to copy, with a default icon and title, no tip, and its type
 * fixed at COPY_LINK.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.pandakit.R
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CopyLinkItem(
    override val iconRes: Int = R.drawable.ic_link,
    override val titleRes: Int = R.string.pandakit_share_copy_link,
    override val tipRes: Int? = null,
    val link: String,
) : SocialShareItem {
    override val type: SocialShareType = SocialShareType.COPY_LINK
}
