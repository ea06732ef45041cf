/*
 * Holds one brand story impression: an id plus lists of brand ids and names.
 */
package com.raldeno.homeslice.analytics

internal data class BrandStoryImpression(
    val uniqueId: String,
    val brandIds: List<String>,
    val brandNames: List<String>,
)
