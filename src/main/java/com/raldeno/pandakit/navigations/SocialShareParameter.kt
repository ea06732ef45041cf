/*
 * Defines the navigation parameter for a social share panel, plus helpers that build its default
 * items and map a share type to an accessibility content description. defaultSharePanel produces
 * the kind of shareItems list that SocialShareParameter carries.
 */
package com.raldeno.pandakit.navigations

import androidx.annotation.StringRes
import com.raldeno.appkit.navigator.Parameterized
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.pandakit.R
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.socialsdk.model.ShareMessage
import com.squareup.moshi.JsonClass

/**
 * Moshi generates an adapter for this class, and keys absent from the JSON fall back to the
 * declared defaults. The dialogTitle default is resolved through localizedString when an instance
 * is built.
 */
@JsonClass(generateAdapter = true)
data class SocialShareParameter(
    val dialogTitle: String = localizedString(R.string.pandakit_shareModuleTitle),
    val shareItems: List<SocialShareItem>,
    @StringRes val wechatNotInstallMsg: Int = R.string.pandakit_wechat_not_installed,
    @StringRes val wechatNotSupportMsg: Int = R.string.pandakit_wechat_version_not_supported,
    @StringRes val copySuccessMsg: Int = R.string.pandakit_csWechatSlideUpButtonSuccess,
    val shouldRemoveDimmedBackGround: Boolean = false,
    val needAppendShareInfo: Boolean = false
) : Parameterized

fun defaultSharePanel(
    friendMsg: ShareMessage?,
    momentsMsg: ShareMessage?,
    link: String?
): List<SocialShareItem> {
    // listOfNotNull drops the entry for each null input and keeps the order friends, moments, copy
    // link. For example, friendMsg null with momentsMsg and link set gives two items, and all
    // three null gives an empty list.
    return listOfNotNull(
        friendMsg?.let {
            ThirdPartySdkItem(
                R.drawable.ic_wechat_filled,
                titleRes = R.string.pandakit_shareModuleWeChatFriends,
                shareMessage = it
            )
        },
        momentsMsg?.let {
            ThirdPartySdkItem(
                R.drawable.ic_wechat_moments,
                titleRes = R.string.pandakit_shareModuleWeChatMoments,
                shareMessage = it
            )
        },
        link?.let {
            CopyLinkItem(
                link = it
            )
        }
    )
}

/**
 * Only SDK and COPY_LINK have descriptions; any other type yields null.
 */
val SocialShareType.contentDesc: String?
    get() = when (this) {
        SocialShareType.SDK -> PandaKitContentDescription.TV_WECHAT.value
        SocialShareType.COPY_LINK -> PandaKitContentDescription.TV_COPY_LINK.value
        else -> null
    }
