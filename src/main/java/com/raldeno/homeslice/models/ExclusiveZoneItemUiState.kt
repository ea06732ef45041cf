/*
 * Sealed base for entries in the exclusive zone, each carrying an optional title.
 */
package com.raldeno.homeslice.models

sealed class ExclusiveZoneItemUiState(open val title: String?)
