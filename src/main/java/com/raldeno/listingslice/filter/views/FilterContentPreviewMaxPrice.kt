/*
 * Maximum-price text provider for previews that returns an empty string on every call.
 */
package com.raldeno.listingslice.filter.views

internal val FilterContentPreviewMaxPrice = { "" }
