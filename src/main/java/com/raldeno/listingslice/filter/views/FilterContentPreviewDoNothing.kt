package com.raldeno.listingslice.filter.views

/**
 * Preview placeholder for parameterless callbacks; invoking it has no effect.
 */
internal val FilterContentPreviewDoNothing = {
    // No-op for preview
}
