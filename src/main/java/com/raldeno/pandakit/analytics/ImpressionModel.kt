/*
 * Holds impression state for one module of items: the current item list, the selected positions
 * held in a set open to callers, and an isImpressed flag. updateItems swaps lists and drops stale
 * selections, and the coordinate methods turn positions into 1-based ItemCoordinates tagged with
 * moduleIndex.
 */
package com.raldeno.pandakit.analytics

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class ImpressionModel<T : Any?>(
    var moduleIndex: Int,
) {
    var items = listOf<T>()
    val selectedIndexes = mutableSetOf<Int>()
    var isImpressed = false
    var sourceId: String? = null
    var link: String? = null

    /**
     * Returns every field except moduleIndex to its initial value.
     */
    fun reset() {
        items = emptyList()
        selectedIndexes.clear()
        isImpressed = false
        sourceId = null
        link = null
    }

    /**
     * The selection is cleared only when the new list differs by equals, so passing an equal list
     * keeps the selected indexes.
     */
    fun updateItems(list: List<T>) {
        if (this.items != list) {
            this.items = list
            this.selectedIndexes.clear()
        }
    }

    /**
     * Indexes are sorted and shifted to 1-based: with moduleIndex 3 and selection {2, 0}, the
     * result is (3, 1) followed by (3, 3).
     */
    fun getSelectedCoordinates(): List<GTVModel.ItemCoordinate> {
        return selectedIndexes.sorted().map {
            GTVModel.ItemCoordinate(
                moduleIndex.toString(),
                (it + 1).toString()
            )
        }
    }

    /**
     * Covers every item position regardless of selection; an empty list gives an empty result.
     */
    fun getItemCoordinatesFromItems(): List<GTVModel.ItemCoordinate> {
        return items.indices.map {
            GTVModel.ItemCoordinate(
                moduleIndex.toString(),
                (it + 1).toString()
            )
        }
    }

    /**
     * Returns true when either the selection or the item list is empty.
     */
    fun isEmptyImpression(): Boolean {
        return selectedIndexes.isEmpty() || items.isEmpty()
    }
}
