/*
 * Sealed base for grid item models, each carrying a string id.
 */
package com.raldeno.pandakit.uimodel

sealed class GridItemUiModel(val id: String) {
}
