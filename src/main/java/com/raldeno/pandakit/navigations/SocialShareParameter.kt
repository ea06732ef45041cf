package com.raldeno.pandakit.navigations

import androidx.annotation.StringRes
import com.raldeno.appkit.navigator.Parameterized
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.pandakit.R
import com.squareup.moshi.JsonClass

/**
 * Fields missing from the JSON take these defaults. shareItems has no default, so it is required.
 * The title default is resolved when the object is built.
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
