/*
 * Option-state provider for previews. Each call builds a new empty map, so no option has a state.
 */
package com.raldeno.listingslice.filter.views

import com.raldeno.listingslice.filter.models.FilterOption

internal val FilterContentPreviewStates = { mapOf<String, FilterOption.State>() }
