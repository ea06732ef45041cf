/*
 * Boolean provider for previews that returns false on every call.
 */
package com.raldeno.listingslice.filter.views

internal val FilterContentPreviewFalse = { false }
