/*
 * Describes a tapped share item, whether share info is appended, and the string resource shown
 * after a successful copy.
 */
package com.raldeno.pandakit.socialshare

import com.raldeno.pandakit.R
import com.raldeno.pandakit.navigations.SocialShareItem

data class SocialShareClickEvent(
    val item: SocialShareItem,
    val needAppendShareInfo: Boolean = false,
    val copySuccessMsg: Int = R.string.pandakit_csWechatSlideUpButtonSuccess
)
