package com.raldeno.listingslice.filter.views

/**
 * Second parameterless no-op, for another callback slot in previews.
 */
internal val FilterContentPreviewPriceRangeRequest = {
    // No-op for preview
}
