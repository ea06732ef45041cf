/*
 * Builds what a product share sheet needs: a mini-program share message for chat friends, a poster
 * option and a copy-link option. createShareParameter formats a mini-program path and a mobile-web
 * product link from the product id. It tags them with the merchant id, share-from and affiliate
 * parameters, and builds the title text and first image URL. createShareItems then wraps these
 * into the three items, in that order.
 */
package com.raldeno.productslice.repository

import android.net.Uri
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.appendParameter
import com.raldeno.appservice.product.Product
import com.raldeno.pandakit.navigations.CopyLinkItem
import com.raldeno.pandakit.navigations.PosterItem
import com.raldeno.pandakit.navigations.SocialShareItem
import com.raldeno.pandakit.navigations.SocialShareParameter
import com.raldeno.pandakit.navigations.ThirdPartySdkItem
import com.raldeno.pandakit.utils.appendAffiliateProfile
import com.raldeno.pandakit.utils.appendShareFromAndroid
import com.raldeno.pandakit.utils.getMWebHost
import com.raldeno.pandakit.utils.toUrlStrings
import com.raldeno.productslice.R
import com.raldeno.socialsdk.model.MiniProgramShare
import com.raldeno.socialsdk.model.ShareMessage
import com.raldeno.socialsdk.model.SocialScene

/**
 * The %1s specifiers set a minimum width of one, so any non-empty product id is inserted
 * unchanged.
 */
private const val KEY_MERCHANT_ID = "merchantId"
private const val PDP_MINI_PROGRAM_LINK = "pages/product/detail/index?productId=%1s"
private const val PDP_WEB_STORE_LINK_PATH = "biz/product/detail?productId=%1s"

class SocialShareRepository {

    // Localized shop prefix followed by brand name and short description
    val shopTitleFormat = localizedString(R.string.product_pdp_shop) + " %1s %2s"

    /**
     * Declared as a member extension, so it is callable only inside this class. A null merchant id
     * leaves the URL as it is, while the share-from step always runs.
     */
    fun String.appendMerchantIdAndShareFrom(curMerchantId: String?): String {
        val withMerchantId = curMerchantId?.let { merchantId ->
            Uri.parse(this).appendParameter(mapOf(KEY_MERCHANT_ID to merchantId)).toString()
        } ?: this
        return withMerchantId.appendShareFromAndroid()
    }

    fun createShareItems(shareToFriend: ShareMessage, link: String): List<SocialShareItem> {
        return listOf(
            ThirdPartySdkItem(
                iconRes = R.drawable.ic_wechat_filled,
                titleRes = R.string.pandakit_shareModuleWeChatFriends,
                shareMessage = shareToFriend,
            ),
            PosterItem(
                iconRes = R.drawable.ic_wechat_moments,
                titleRes = R.string.pandakit_shareModuleWeChatMoments,
                tipRes = R.string.pandakit_pdp_share_generate_poster_icon,
            ),
            CopyLinkItem(
                link = link,
            ),
        )
    }

    fun createShareParameter(product: Product, curMerchantId: String?): SocialShareParameter {
        val miniPdpLink = String.format(
            PDP_MINI_PROGRAM_LINK,
            product.id
        ).appendMerchantIdAndShareFrom(curMerchantId).appendAffiliateProfile()

        val webPdpLink = String.format(
            getMWebHost() + PDP_WEB_STORE_LINK_PATH,
            product.id
        )

        // The copy-link text joins the shop title and the untagged web link with no separator,
        // e.g. brand Acme and description Mug gives prefix, " Acme Mug", then the link.
        val shareTitle = String.format(
            shopTitleFormat,
            product.brandName.orEmpty(),
            product.shortDescription.orEmpty()
        ) + webPdpLink

        // Takes the first image at size 480, or an empty string when there are no images.
        val imageUrl = product.images?.toUrlStrings(480)?.firstOrNull().orEmpty()

        val miniProgramPath = webPdpLink.appendMerchantIdAndShareFrom(curMerchantId)
            .appendAffiliateProfile()

        val shareToFriend: ShareMessage = MiniProgramShare(
            path = miniPdpLink,
            fallbackUrl = miniProgramPath,
        )
        // Unlike the copy-link text, this title has no shop prefix, and a null brand leaves a
        // leading space.
        shareToFriend.title = "${product.brandName.orEmpty()} ${product.shortDescription.orEmpty()}"
        shareToFriend.imageUrl = imageUrl
        shareToFriend.scene = SocialScene.WECHAT_SESSION

        return SocialShareParameter(
            shareItems = createShareItems(shareToFriend = shareToFriend, link = shareTitle),
        )
    }
}
