/*
 * Turns a dimension's options into segmented-control data: a selected index, plus name/key pairs
 * whose keys join the fitting-feedback prefix, the lowercased dimension type and a 1-based
 * position.
 */
package com.raldeno.orderslice.models

import com.raldeno.appkit.ui.views.SegmentedControlDataProvider
import com.raldeno.appservice.order.OrderItemComments
import com.raldeno.orderslice.OrderContentDescription

data class DimensionItemData(
    val dimension: OrderItemComments.Dimension,
    override val isSelectable: Boolean,
    val showTopDivider: Boolean = false,
    val showBottomDivider: Boolean = false
) : SegmentedControlDataProvider {

    val typeKey: String = "${OrderContentDescription.TV_FITTING_FEEDBACK.value}_${dimension.type?.name?.lowercase() ?: ""}"

    /**
     * indexOfFirst gives -1 when no option is selected, and null when options are missing.
     */
    override var selectedItem: Int? =
        dimension.options?.items?.indexOfFirst { it.selected == true }

    override val items: List<Pair<String, String>> =
        buildList {
            // Positions come from the list index, so an unnamed option is dropped but still uses
            // up its position; for example, the third option always gets _comment_3.
            dimension.options?.items?.forEachIndexed { index, item ->
                val position = index + 1
                item.name?.let { name ->
                    add(
                        name to buildString {
                            append(typeKey)
                            append("_comment_$position")
                            // Only non-selectable controls mark the selected option's key with
                            // _selected.
                            if (!isSelectable) {
                                // This relies on selectedItem being initialized above items;
                                // declared below, it would still be null here.
                                if (selectedItem == index) {
                                    append("_selected")
                                }
                            }
                        }
                    )
                }
            }
        }

    val note: String? = dimension.name
}
