/*
 * Builds one GTVModel impression for the listing feeds and sends it. Each feed attribute becomes a
 * list in feed order, and generateListingSlotIndex supplies one 1-based slot coordinate per feed.
 */
package com.raldeno.discoveryslice.analytics

import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.GTVModel
import com.raldeno.pandakit.analytics.categoryName
import com.raldeno.pandakit.analytics.sourceGroupDescription
import com.raldeno.pandakit.analytics.sourceType
import com.raldeno.pandakit.analytics.trackImpression
import com.raldeno.pandakit.uimodel.ContentFeedsUiState
import com.raldeno.pandakit.uimodel.ContentType

/**
 * For slotSize 3 this returns getCoordinate(1), getCoordinate(2) and getCoordinate(3); zero or a
 * negative size gives null, not an empty list.
 */
fun generateListingSlotIndex(
    slotSize: Int,
    getCoordinate: (index: Int) -> GTVModel.ItemCoordinate
) = when {
    slotSize > 0 -> (1..slotSize).map { getCoordinate(it) }
    else -> null
}

internal fun trackFeedsImpression(
    itemCoordinates: List<GTVModel.ItemCoordinate>,
    feeds: List<ContentFeedsUiState>,
    sourceType: String,
    uniqueViewId: String,
    interacted: Boolean
) {
    // Nothing is tracked unless there is at least one feed and at least one coordinate.
    if (feeds.isNotEmpty() && itemCoordinates.isNotEmpty()) {
        // itemCoordinates comes from the caller and is not matched to feeds. Deeplink feeds add an
        // empty category entry so categoryList stays the same length as feeds.
        GTVModel(
            uniqueViewId = uniqueViewId,
            itemCoordinates = itemCoordinates,
            sourceType = sourceType,
            contentType = ExitInteraction.ContentType.DYNAMIC,
            sourceDescription = feeds.map { it.sourceType },
            sourceGroupDescription = feeds.map { it.sourceGroupDescription },
            moduleWasInteracted = interacted,
            categoryName = feeds.map { it.categoryName },
            categoryList = feeds.map { if (it.contentType == ContentType.DEEPLINK) "" else it.categoryId.orEmpty() },
            `val` = feeds.map { it.publishData.orEmpty() },
            sourceId = feeds.map { it.code },
            slotIndex = generateListingSlotIndex(feeds.size) {
                // With two feeds the slots are [1,1] and [1,2], whatever coordinates were
                // collected.
                GTVModel.ItemCoordinate(row = "1", column = it.toString())
            }
        ).trackImpression()
    }
}
