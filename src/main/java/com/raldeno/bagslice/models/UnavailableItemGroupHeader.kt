/*
 * Sticky header model that holds only the title for the unavailable items group.
 */
package com.raldeno.bagslice.models

data class UnavailableItemGroupHeader(
    val title: String,
) : BagStickyHeader
