/*
 * Enumerates the row kinds a filter list can show, one constant per kind.
 */
package com.raldeno.listingslice.filter.adapters

enum class FilterItemViewType {
    HEADER, FOLDABLE_HEADER, SIZE_HEADER,
    FOLDABLE_SUB_HEADER,
    GRIDS,
    SEPARATOR,
    SEARCH_BAR,
    VIEW_MORE,
    INPUT_RANGE,
    FOLD_TOOGLE
}
