/*
 * Builds the UI state for one content feed grid item from a discovery listing summary, turning
 * nullable server fields into display-ready values. fromSummary parses the deep link string into a
 * Uri, looks up the content type code in ContentType, and formats the publication date as an ISO
 * basic date string. isClickable feeds the sourceGroupDescription extension, which picks the
 * analytics source group.
 */
package com.raldeno.pandakit.uimodel

import android.net.Uri
import com.raldeno.appservice.discovery.DiscoveryListing
import org.joda.time.format.ISODateTimeFormat

data class ContentFeedsUiState(
    override val code: String,
    val coverUrl: String,
    val aspectRatio: Float,
    val title: String,
    val isVideoContent: Boolean,
    val liked: Boolean,
    val likeCount: Int,
    val contentType: ContentType? = null,
    val deeplink: Uri? = null,
    val category: String?,
    val categoryId: String?,
    val publishData: String?,
    val trackingTitle: String? = null,
    val source: String? = null
) : GridItemUiModel(code), DetailClickableItem {

    /**
     * Clickability depends on isVideoContent alone; liked state, deep link and content type do not
     * affect it.
     */
    override val isClickable: Boolean
        get() = isVideoContent

    companion object {
        fun fromSummary(summary: DiscoveryListing.ContentSummary): ContentFeedsUiState {
            // Only the extra-small cover image is used; without it the cover URL is empty and the
            // aspect ratio (width / height) defaults to 1.
            val image = summary.preview.indexCoverImage.xs
            return ContentFeedsUiState(
                code = summary.code,
                coverUrl = image?.url ?: "",
                aspectRatio = image?.let { img ->
                    val width = img.width ?: return@let null
                    // A missing or zero height returns null before the division, so the ratio
                    // falls back to 1; for example, 300 by 200 gives 1.5.
                    val height = img.height?.takeIf { it > 0 } ?: return@let null
                    width.toFloat() / height
                } ?: 1f,
                title = summary.title ?: "",
                isVideoContent = summary.isVideoContent,
                liked = summary.liked,
                likeCount = summary.likeCount,
                contentType = ContentType.fromCode(summary.contentTypeCode),
                deeplink = summary.deepLink?.let(Uri::parse),
                category = summary.category,
                categoryId = summary.categoryId,
                publishData = summary.publicationDate?.toString(ISODateTimeFormat.basicDate()),
                trackingTitle = summary.trackingTitle,
                source = summary.source
            )
        }
    }
}
