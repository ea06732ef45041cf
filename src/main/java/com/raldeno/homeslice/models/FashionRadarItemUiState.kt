/*
 * Builds the display state for one Fashion Radar cover. The source is either a content-configured
 * FashionRadarItem or a recommendation ProductEntry. The radar path converts the raw strategy into
 * FashionRadarStrategy and takes the deep link, strategy name and A/B test key from it. The
 * product path takes the image and id from the entry's first product. The A/B test values are
 * looked up again on each read.
 */
package com.raldeno.homeslice.models

import com.raldeno.appservice.content.convert
import com.raldeno.appservice.recommendation.GMRecommendation
import com.raldeno.pandakit.content.models.getDefaultImage
import com.raldeno.pandakit.repos.abTestRepo
import com.raldeno.pandakit.utils.coverImage

/**
 * Item UI State for displaying a Fashion Radar cover item.
 */
data class FashionRadarItemUiState(
    val title: String,
    val image: String? = null,
    val strategy: String? = null,
    val deepLink: String? = null,
    val isOperation: Boolean = false,
    val productId: String? = null,
    val abTestKey: String? = null,
) {
    /**
     * This is null when there is no key, when the repository returns no alternative, or when the
     * alternative is blank.
     */
    val abTestValue: String?
        get() = abTestKey?.let { abTestRepo.getSelectedAlternative(it) }?.takeIf { it.isNotBlank() }

    /**
     * For example, key "radar" with alternative "B" gives "radar:B".
     */
    val abTestTrackingKey: String?
        get() = abTestValue?.let { "${abTestKey}:$it" }

    override fun toString(): String {
        return "FashionRadarItemUiState(title=$title, image=$image, strategy=$strategy, deepLink=$deepLink" +
                ", isOperation=$isOperation, productId=$productId, abTestKey=$abTestKey)"
    }

    companion object {
        fun fromRadarItem(item: FashionRadarItem): FashionRadarItemUiState {
            val strategy = item.strategy?.convert(FashionRadarStrategy::class)
            // This is true only when displayOptions maps "blockType" to "operation". A null
            // strategy gives false.
            val isOperation = item.strategy?.displayOptions?.get("blockType") == "operation"
            // Media is kept only for operation blocks, so any other block gets a null image even
            // when media exists.
            val image = strategy?.media.getDefaultImage().takeIf { isOperation }

            return FashionRadarItemUiState(
                title = item.title.orEmpty(),
                image = image,
                strategy = strategy?.strategyName,
                deepLink = strategy?.deepLink,
                isOperation = isOperation,
                abTestKey = strategy?.abTestKey,
            )
        }

        fun fromProductEntry(entry: GMRecommendation.ProductEntry): FashionRadarItemUiState {
            // Only the first product is used. A null or empty list leaves image and productId
            // null.
            val product = entry.products?.firstOrNull()
            return FashionRadarItemUiState(
                title = entry.title.orEmpty(),
                image = product?.coverImage,
                strategy = entry.strategy,
                productId = product?.id,
            )
        }
    }
}
