/*
 * Serves the discovery screens by passing detail, list and omnibus requests straight to the shared
 * discovery repository, fetching the header from the content service, and building share options
 * locally. Share links are built from the mobile web host plus a path template, then passed
 * through appendEnvironmentParameter so that debug builds also carry the selected environment.
 * Beyond the two injected collaborators, the class holds no state.
 */
package com.raldeno.discoveryslice.common.data

import android.net.Uri
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.discoveryEnvironment
import com.raldeno.appservice.content.ContentService
import com.raldeno.appservice.content.ContentType
import com.raldeno.appservice.content.Environment
import com.raldeno.appservice.content.convert
import com.raldeno.appservice.content.pageToComponents
import com.raldeno.appservice.discovery.DiscoveryDetail
import com.raldeno.appservice.discovery.DiscoveryListing
import com.raldeno.appservice.discovery.SortType
import com.raldeno.pandakit.R
import com.raldeno.pandakit.discovery.DiscoveryCommonRepository
import com.raldeno.pandakit.navigations.CopyLinkItem
import com.raldeno.pandakit.navigations.SocialShareParameter
import com.raldeno.pandakit.navigations.ThirdPartySdkItem
import com.raldeno.pandakit.utils.getMWebHost
import com.raldeno.socialsdk.model.SocialScene
import com.raldeno.socialsdk.model.WebPageShare

/**
 * The two placeholders take, in order, the detail code and the content type string from
 * buildSocialShareParameter.
 */
private const val WECHAT_MOMENTS_LINK_PATH = "page/discovery/detail?code=%1s&type=%2s"

/**
 * Query parameter name that appendEnvironmentParameter adds in debug builds.
 */
private const val KEY_ENVIRONMENT = "env"

/**
 * When no content service is passed in, one is created from the shared Retrofit instance.
 */
class DiscoveryRepository(
    private val discoveryCommonRepository: DiscoveryCommonRepository,
    private val contentService: ContentService =
        ApiClient.retrofit.create(ContentService::class.java)
) {

    // Debug builds append the selected discovery environment to the link.
    fun appendEnvironmentParameter(url: String): String {
        var appendEnvUrl = url
        if (appConfig.isDebug) {
            // Falls back to Environment.LIVE when nothing has been stored. The value is appended
            // through its string form.
            val env = KeyValueStore.discoveryEnvironment ?: Environment.LIVE
            appendEnvUrl =
                Uri.parse(url).buildUpon().appendQueryParameter(KEY_ENVIRONMENT, "$env")
                    .build().toString()
        }
        // In non-debug builds the input URL is returned unchanged.
        return appendEnvUrl
    }

    suspend fun getDiscoveryDetail(code: String): DiscoveryDetail =
        discoveryCommonRepository.getContentDetail(code)

    /**
     * Every argument is forwarded as is, and pageSize defaults to 20.
     */
    suspend fun getContentList(
        page: Int,
        pageSize: Int? = 20,
        categoryOrTag: String? = null,
        sortType: SortType? = null,
        filter: String? = null,
        type: String? = null,
        experiment: String? = null
    ): DiscoveryListing = discoveryCommonRepository.getContentList(
        page = page,
        pageSize = pageSize,
        categoryOrTag = categoryOrTag,
        sortType = sortType,
        filter = filter,
        type = type,
        experiment = experiment
    )

    fun buildSocialShareParameter(
        detail: DiscoveryDetail,
        isVideoContent: Boolean
    ): SocialShareParameter {
        var imageList = ""
        val type = if (isVideoContent) {
            "video"
        } else {
            "article"
        }
        // A video uses the xs cover image and gets an empty string if any part of that chain is
        // null. An article takes the xs image of its first image set and keeps the empty default
        // when that is missing.
        if (isVideoContent) {
            imageList = detail.video?.coverImage?.xs?.url ?: ""
        } else {
            detail.images?.firstOrNull()?.imageSet?.xs?.url?.let {
                imageList = it
            }
        }

        // The host and path are joined with no separator. For example, code "abc" with a video
        // gives host + "page/discovery/detail?code=abc&type=video".
        val link = String.format(getMWebHost() + WECHAT_MOMENTS_LINK_PATH, detail.code, type)

        val fullLink = appendEnvironmentParameter(link)

        // The copied text is the title and the link, separated by one space.
        val copyLink = detail.title + " " + fullLink

        // The list holds three items in this order: WeChat friends, WeChat Moments, and copy link.
        // Both WeChat items share the same link, title and image.
        val shareParameters = listOf(
            ThirdPartySdkItem(
                iconRes = R.drawable.ic_wechat_filled,
                titleRes = R.string.pandakit_shareModuleWeChatFriends,
                shareMessage = WebPageShare(fullLink).apply {
                    title = detail.title
                    imageUrl = imageList
                },
            ),
            ThirdPartySdkItem(
                iconRes = R.drawable.ic_wechat_moments,
                titleRes = R.string.pandakit_shareModuleWeChatMoments,
                shareMessage = WebPageShare(fullLink).apply {
                    title = detail.title
                    imageUrl = imageList
                    // Only the Moments item sets a scene, so the friends item keeps the default
                    // scene of WebPageShare.
                    scene = SocialScene.WECHAT_TIMELINE
                },
            ),
            CopyLinkItem(
                link = copyLink,
            )
        )

        return SocialShareParameter(
            shareItems = shareParameters,
            needAppendShareInfo = true,
        )
    }

    /**
     * Looks up the views content with code "discovery-home" and converts its first page component
     * into a HeaderWidget. The result is null when the page yields no components.
     */
    suspend fun getHeader(): HeaderWidget? {
        val response = contentService.searchContents(codes = "discovery-home",
            contentTypeCode = ContentType.VIEWS)
        return response.pageToComponents()?.firstOrNull()?.convert(HeaderWidget::class)
    }

    suspend fun getOmniBus() = discoveryCommonRepository.getOmnibus()
}
