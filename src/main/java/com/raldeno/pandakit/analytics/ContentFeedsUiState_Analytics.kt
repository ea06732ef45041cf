/*
 * Derives analytics fields from a content feed item. The item's content type decides each value:
 * discovery content, deeplink and other content each take their own title, category, interaction
 * type, group or target.
 */
package com.raldeno.pandakit.analytics

import com.raldeno.pandakit.discovery.model.DiscoveryTargetType
import com.raldeno.pandakit.uimodel.ContentFeedsUiState
import com.raldeno.pandakit.uimodel.ContentType

const val FALLBACK_OTHERS = "Others"

/**
 * 来源名称
 */
val ContentFeedsUiState.sourceType: String
    get() = if (contentType == ContentType.DISCOVERY_CONTENT) {
        // Discovery content reports its visible title, and every other type reports its tracking
        // title or "".
        title
    } else {
        trackingTitle.orEmpty()
    }

/**
 * 来源的类别/分类，用于埋点发送
 */
val ContentFeedsUiState.categoryName: String
    get() = if (contentType == ContentType.DEEPLINK) {
        // Deeplinks always report "Others", whatever their category.
        FALLBACK_OTHERS
    } else {
        category.orEmpty()
    }

/**
 * 来源内容类型
 */
val ContentFeedsUiState.interactionType: String
    get() = if (contentType == ContentType.DEEPLINK) {
        "cell"
    } else {
        // For non-deeplink content, a clickable item counts as video and any other item counts as
        // an image.
        if (isClickable) {
            "video"
        } else {
            "image"
        }
    }

val ContentFeedsUiState.sourceGroupDescription: GTVModel.SourceGroupDescription
    get() = when (contentType) {
        ContentType.DISCOVERY_CONTENT -> {
            if (isClickable) {
                GTVModel.SourceGroupDescription.DISCOVERY_DETAIL_VIDEO
            } else {
                GTVModel.SourceGroupDescription.DISCOVERY_DETAIL_GENERAL
            }
        }

        ContentType.DEEPLINK -> {
            deeplink.sourceGroupDescription
        }

        else -> GTVModel.SourceGroupDescription.OTHERS
    }

/**
 * 用于 GTVModel 的 sourceId
 * @param tabIndex tab 的顺序，从 0 开始
 */
fun ContentFeedsUiState.getHomeSourceId(
    tabIndex: Int,
    tabName: String?
): String {
    // The tab number is one-based, so tabIndex 0 becomes 1.
    val index = tabIndex.inc()
    val tagName = tabName
    // A blank sourceId adds no suffix, for example tab 0, "News", "abc" gives "1_News_abc", and a
    // blank id gives "1_News".
    val feedId = sourceId.takeIf { it.isNotBlank() }?.let {
        "_$it"
    } ?: ""
    // A null tabName is written as the text "null".
    return "${index}_$tagName$feedId"
}

/**
 * 来源唯一标识，deeplink 为 code，其他为空
 */
val ContentFeedsUiState.sourceId: String
    get() = when {
        // Only deeplinks carry an id, taken from their code, and every other type gives "".
        contentType == ContentType.DEEPLINK -> code
        else -> null
    }.orEmpty()

fun ContentFeedsUiState.discoveryTargetFields(): Pair<String, String>? {
    val feed = this
    // Returns a pair of event name and code, or null for content types other than discovery and
    // deeplink.
    return when (feed.contentType) {
        ContentType.DISCOVERY_CONTENT -> {
            val targetType = if (feed.isClickable) {
                DiscoveryTargetType.VIDEO_DETAIL
            } else {
                DiscoveryTargetType.ARTICLE_DETAIL
            }
            targetType.eventName to feed.code
        }

        ContentType.DEEPLINK -> {
            // A missing deeplink falls back to ("Others", "").
            feed.deeplink?.let { with(ExitInteraction) { it.targetFields() } } ?: (FALLBACK_OTHERS to "")
        }

        else -> null
    }
}
