/*
 * Maps a discovery content summary to a flat row model for the detail screen, putting empty
 * strings in place of a missing cover URL, title, category, category id or date. The publication
 * date is formatted twice: once with the natural-date-with-year pattern for display, and once as a
 * basicDate string. Only video content reports itself as clickable.
 */
package com.raldeno.discoveryslice.detail.data

import com.raldeno.appkit.utils.DatePattern
import com.raldeno.appservice.discovery.DiscoveryListing
import com.raldeno.pandakit.uimodel.DetailClickableItem
import org.joda.time.format.ISODateTimeFormat

data class RecommendationUiModel(
    override val code: String,
    val coverUrl: String,
    val title: String,
    val isVideoContent: Boolean,
    val category: String,
    val categoryId: String,
    val publicationDate: String,
    val likeCount: Int,
    val isLiked: Boolean
) : DetailClickableItem {
    companion object {
        /**
         * basicDate is a var outside the constructor, so it is set in also after the model is
         * built. It is left out of equals, hashCode and copy, and a copied instance has it null.
         */
        fun fromSummary(summary: DiscoveryListing.ContentSummary): RecommendationUiModel =
            RecommendationUiModel(
                code = summary.code,
                coverUrl = summary.preview.indexCoverImage.xs?.url ?: "",
                title = summary.title ?: "",
                isVideoContent = summary.isVideoContent,
                category = summary.category ?: "",
                categoryId = summary.categoryId ?: "",
                publicationDate = summary.publicationDate?.toString(
                    DatePattern.NATURAL_DATE_WITH_YEAR.pattern
                ).orEmpty(),
                likeCount = summary.likeCount,
                isLiked = summary.liked
            ).also {
                // 如果publicationDate为空，就设置为空字符串
                it.basicDate =summary.publicationDate?.toString(ISODateTimeFormat.basicDate()).orEmpty()
            }
    }

    override val isClickable: Boolean
        get() = isVideoContent

    /** 日期数字形式，格式： yyyyMMdd */
    var basicDate: String? = null
}
