/*
 * Titled group of filter options, given a random id by default.
 */
package com.raldeno.listingslice.filter.models

import java.util.UUID

data class SubModule(
    val id: String = UUID.randomUUID().toString(),
    val title: String,
    val options: Set<FilterOption>,
)
