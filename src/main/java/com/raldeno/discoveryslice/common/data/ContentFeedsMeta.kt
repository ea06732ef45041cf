/*
 * Copies code, cover URL, aspect ratio and title from a feed UI state into a plain value object,
 * with no conversion.
 */
package com.raldeno.discoveryslice.common.data

import com.raldeno.pandakit.uimodel.ContentFeedsUiState

data class ContentFeedsMeta(
    val code: String,
    val coverUrl: String,
    val aspectRatio: Float,
    val title: String
) {
    companion object {
        fun fromUiState(content: ContentFeedsUiState): ContentFeedsMeta {
            return ContentFeedsMeta(
                code = content.code,
                coverUrl = content.coverUrl,
                aspectRatio = content.aspectRatio,
                title = content.title,
            )
        }
    }
}
