/*
 * Marks whether a selection came from mapping start, mapping end or category.
 */
package com.raldeno.productslice.model

enum class SelectionSource {
    MAPPING_START,
    MAPPING_END,
    CATEGORY
}
