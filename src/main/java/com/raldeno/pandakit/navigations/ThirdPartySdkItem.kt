/*
 * A share item sent through the social SDK with a ShareMessage. Its type is always SDK, and tipRes
 * is null unless given.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.socialsdk.model.ShareMessage
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ThirdPartySdkItem(
    override val iconRes: Int,
    override val titleRes: Int,
    override val tipRes: Int? = null,
    val shareMessage: ShareMessage
) : SocialShareItem {
    override val type: SocialShareType = SocialShareType.SDK
}
