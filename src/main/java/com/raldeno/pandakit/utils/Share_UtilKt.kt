/*
 * Builds share links and sends share content. Extension functions add query parameters to a URL
 * string: invoke buttons, affiliate data, a platform marker and a share ID. The share ID is built
 * from the fragment's tracking UUID plus an optional prefix that depends on the channel.
 * handleSocialItemClickEvent applies that ID to a clicked item's link, then either sends the
 * message to WeChat or copies the link to the clipboard. onWeChatSupport runs a WeChat action only
 * after the app passes its install and version checks.
 */
package com.raldeno.pandakit.utils

import android.net.Uri
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.CustomizeToastDelegate
import com.raldeno.appkit.utils.appendParameter
import com.raldeno.appservice.common.accountRepo
import com.raldeno.pandakit.R
import com.raldeno.pandakit.navigations.CopyLinkItem
import com.raldeno.pandakit.navigations.ThirdPartySdkItem
import com.raldeno.pandakit.socialshare.SocialShareClickEvent
import com.raldeno.socialsdk.SocialPlatform
import com.raldeno.socialsdk.SocialSdk
import com.raldeno.socialsdk.model.MiniProgramShare
import com.raldeno.socialsdk.model.ShareMessage
import com.raldeno.socialsdk.model.SocialScene
import com.raldeno.socialsdk.model.WebPageShare
import kotlinx.coroutines.launch

private const val AFFILIATE_NAME = "affiliateName"
private const val AFFILIATE_COUPON = "scCoupon"
private const val SHARE_FROM_KEY = "shareFrom"
private const val SHARE_FROM_PLATFORM = "android"

const val KEY_SHARE_ID = "shareID"
const val PREFIX_UVI = "uvi"
const val PREFIX_PD = "pd"

/**
 * Adds one buttons parameter whose value joins the rawValue of every ShareInvokeButton entry with
 * commas, in enum declaration order.
 */
fun String.addInvokeButtons(): String {
    return toUri()
        .appendParameter(
            parameters = mapOf(
                "buttons" to ShareInvokeButton.entries.joinToString(",") { it.rawValue }
            )
        ).toString()
}

/**
 * Returns the string unchanged when the user has no affiliate token or the token yields no map;
 * otherwise adds each token entry plus scCoupon=true, and affiliateName when the name is non-null.
 */
fun String.appendAffiliateProfile(): String {
    val user = accountRepo.user
    return user.affiliateToken?.let {
        it.toMutableMap()?.run {
            put(AFFILIATE_COUPON, true.toString())
            val userName = accountRepo.user?.name
            userName?.let { put(AFFILIATE_NAME, userName) }
            this@appendAffiliateProfile.toUri().appendParameter(this).toString()
        } ?: this@appendAffiliateProfile
    } ?: this@appendAffiliateProfile
}

fun String.appendShareFromAndroid(): String {
    return toUri().appendParameter(
        mapOf(SHARE_FROM_KEY to SHARE_FROM_PLATFORM)
    ).toString()
}

/**
 * Appends shareID, and showAppInvoke=true only when the flag is set; appendQueryParameter adds
 * rather than replaces, so a URL that already has shareID ends up with two.
 */
fun String.appendShareInfo(uniqueViewId: String, prefix: String? = null, showAppInvoke: Boolean = false): String {
    val path = this
    // With prefix pd and id abc the share ID is pd_abc; a null prefix leaves it as abc.
    val shareId = prefix?.let { "${prefix}_$uniqueViewId" } ?: uniqueViewId
    val mContentUri: Uri = Uri.parse(path)
    val builder = mContentUri.buildUpon().run {
        appendQueryParameter(KEY_SHARE_ID, shareId)
        if (showAppInvoke) {
            appendQueryParameter("showAppInvoke", true.toString())
        }
        this
    }
    return builder.build().toString()
}

/**
 * @param base is the original wx sharing data with common field
 * @param target is the new share data which needs to be get back
 * @return target with common data fields
 */
private fun copyBase(target: ShareMessage, base: ShareMessage): ShareMessage {
    // Data-class copy() carries only primary-constructor properties, so these shared fields are
    // set again from the original.
    return target.apply {
        title = base.title
        description = base.description
        imageUrl = base.imageUrl
        scene = base.scene
    }
}

/**
 * Picks the development or production mobile web host by whether the web dev environment guard is
 * enabled.
 */
fun getMWebHost() = if (CodeGuards.WEB_DEV_ENVIRONMENT.isEnabled) {
    "https://mweb.dev.shop.example/"
} else {
    "https://mweb.shop.example/"
}

fun BaseFragment<*>.handleSocialItemClickEvent(shareEvent: SocialShareClickEvent, showAppInvoke: Boolean = false) {
    val entrance = this@handleSocialItemClickEvent.trackingMetadata.uuid
    if (shareEvent.item is ThirdPartySdkItem) {
        // The coroutine runs in the view lifecycle scope, so it is cancelled if the fragment's
        // view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            var msg = shareEvent.item.shareMessage
            if (shareEvent.needAppendShareInfo) {
                when (msg) {
                    is MiniProgramShare -> {
                        // Mini-program shares get the same uvi-prefixed share ID on both the path
                        // and the fallback URL.
                        msg = with(msg) {
                            copyBase(
                                this.copy(
                                    path = this.path.appendShareInfo(entrance, PREFIX_UVI, showAppInvoke),
                                    fallbackUrl = this.fallbackUrl.appendShareInfo(entrance, PREFIX_UVI, showAppInvoke)
                                ), msg
                            )
                        }
                    }
                    is WebPageShare -> {
                        // Session shares carry the uvi-prefixed ID, timeline shares the bare
                        // tracking UUID, and any other scene keeps its URL unchanged.
                        when (msg.scene) {
                            SocialScene.WECHAT_SESSION -> {
                                val webPageUrl = msg.webPageUrl.appendShareInfo(entrance, PREFIX_UVI, showAppInvoke)
                                msg = copyBase(
                                    msg.copy(
                                        webPageUrl = webPageUrl
                                    ), msg
                                )
                            }
                            SocialScene.WECHAT_TIMELINE -> {
                                val webPageUrl = msg.webPageUrl.appendShareInfo(entrance, showAppInvoke = showAppInvoke)
                                msg = copyBase(
                                    msg.copy(
                                        webPageUrl = webPageUrl
                                    ), msg
                                )
                            }
                            else -> {
                                // Do nothing
                            }
                        }
                    }
                    else -> Unit
                }
            }
            // Every third-party item goes to the WeChat platform, whether or not the message was
            // changed above.
            SocialSdk.share(
                message = msg,
                platform = SocialPlatform.WECHAT
            )
        }
    } else if (shareEvent.item is CopyLinkItem) {
        // Copied links use the pd prefix, so with UUID abc the link gains shareID=pd_abc.
        val link = shareEvent.item.link
            .run {
                if (shareEvent.needAppendShareInfo) {
                    this.appendShareInfo(entrance, PREFIX_PD, showAppInvoke)
                } else {
                    this
                }
            }
        requireContext().addTextToClipBoard(link, succeedToast = shareEvent.copySuccessMsg) {
            showToast(it.localizedString())
        }
    }
}

/**
 * Installation is checked before version support, so a missing app gets the not-installed toast;
 * function runs only when both checks pass.
 */
fun CustomizeToastDelegate.onWeChatSupport(function: () -> Unit) {
    when {
        !SocialSdk.isInstalled(SocialPlatform.WECHAT) -> {
            showToast(R.string.pandakit_wechat_not_installed.localizedString())
        }
        !SocialSdk.isSupported(SocialPlatform.WECHAT) -> {
            showToast(R.string.pandakit_wechat_version_not_supported.localizedString())
        }
        else -> {
            function.invoke()
        }
    }
}
