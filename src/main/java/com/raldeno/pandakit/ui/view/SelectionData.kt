/*
 * Holds a titled list of selectable items and an optional description.
 */
package com.raldeno.pandakit.ui.view

data class SelectionData<T>(
    val items: List<SelectionItem<T>>,
    val title: String,
    val desc: String? = null
) {
    /**
     * Every row gets a divider except the last, which gets one only when desc is non-null.
     */
    fun hasDivider(position: Int) = (position != items.lastIndex || desc != null)
    data class SelectionItem<T>(
        val title: String,
        val isSelected: Boolean = false,
        val type: T? = null,
        val contentDescription: String? = null
    )
}
