package com.raldeno.listingslice.visualsearch.result

import com.raldeno.appservice.search.VisualSearchResult
import com.raldeno.appservice.search.VisualSearchResult.ObjectInfo.RectArea

/**
 * Only the first six detected objects get an area in the UI state.
 */
private const val MAX_SEARCH_RESULT_OBJECT_COUNT = 6

/**
 * Convert comma separated string to a [RectArea] object
 */
fun String.toRectArea(): RectArea? {
    // Expected order is left,top,width,height, as RectArea.toString writes it; for example,
    // "10,20,30,40" gives left 10, top 20, width 30, height 40. Parts after the fourth are ignored.
    val coords = split(",")
    val left = coords.parseDimen(0)
    val top = coords.parseDimen(1)
    val width = coords.parseDimen(2)
    val height = coords.parseDimen(3)
    // Any missing or non-integer part makes the whole result null instead of a partial area.
    return if (top != null && left != null && width != null && height != null) {
        RectArea(
            top = top,
            left = left,
            width = width,
            height = height
        )
    } else {
        null
    }
}

/**
 * An index past the end or a non-integer part gives null.
 */
private fun List<String>.parseDimen(index: Int) = getOrNull(index)?.toIntOrNull()

/**
 * Convert [VisualSearchResult] to [ResultUiState]
 * [ResultUiState] contains the [VisualSearchResult.fileId] and a list of
 * the rectAreas of the first [MAX_SEARCH_RESULT_OBJECT_COUNT] [VisualSearchResult.objects]
 */
fun VisualSearchResult.toResultUiState(): ResultUiState {
    // An object without a rectArea becomes an empty string, for which toRectArea returns null.
    // Null objects give an empty list. Every object is mapped before the list is cut to six.
    val rectAreas = objects?.map {
        // convert the rectArea to a comma separated string representation
        it.rectArea?.toString().orEmpty()
    }?.take(MAX_SEARCH_RESULT_OBJECT_COUNT).orEmpty()
    return ResultUiState(
        fileId = fileId,
        rectAreas = rectAreas,
    )
}
