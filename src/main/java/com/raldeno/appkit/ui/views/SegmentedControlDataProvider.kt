/*
 * Supplies a segmented control's labelled items, optional initial selection and selectability.
 */
package com.raldeno.appkit.ui.views

interface SegmentedControlDataProvider {

    val items: List<Pair<String, String>>

    val selectedItem: Int? get() = null
    val isSelectable: Boolean get() = true
}
