package com.raldeno.listingslice.filter.views

/**
 * Discards both string arguments, so preview edits are never passed on.
 */
internal val FilterContentPreviewEntryChanged: (String, String) -> Unit = { _, _ ->
    // No-op for preview
}
