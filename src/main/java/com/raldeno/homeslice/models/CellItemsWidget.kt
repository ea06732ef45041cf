/*
 * Base widget holding a mutable list of cells, which subclasses may override.
 */
package com.raldeno.homeslice.models

open class CellItemsWidget(
    open val items: ArrayList<CellItem> = arrayListOf()
) : HomeWidget()
