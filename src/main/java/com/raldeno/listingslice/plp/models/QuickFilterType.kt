/*
 * Kinds of quick filter chips; only PROMOTION gets special text coloring.
 */
package com.raldeno.listingslice.plp.models

enum class QuickFilterType {
    PROMOTION,
    FAV_DESIGNER,
    NEW_SEASON,
    DISCOUNT
}
