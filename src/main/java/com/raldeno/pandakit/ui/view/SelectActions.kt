package com.raldeno.pandakit.ui.view

/**
 * Callbacks for a selection list: one item picked, or the selection cleared.
 */
interface SelectActions<T> {
    /**
     * On item selected
     */
    fun onItemSelected(item: SelectionData.SelectionItem<T>)

    /**
     * on clear
     *
     */
    fun onClear()
}
