/*
 * Maps a null filter option state to DEFAULT for callers.
 */
package com.raldeno.listingslice.filter.models

import com.raldeno.listingslice.filter.models.FilterOption.State

val State?.orDefault get() = (this ?: State.DEFAULT)
