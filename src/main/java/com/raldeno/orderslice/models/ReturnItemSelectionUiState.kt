/*
 * Works out what the return item selection page shows from its page mode and item list. On the
 * entrance page only selected items are listed and the header counts them. On other pages every
 * item is listed and the submit button carries the count instead. displayItems is built inside
 * derivedStateOf, so it is recomputed when the items' selection states change, and it writes
 * isDividerVisible back onto the shared item objects.
 */
package com.raldeno.orderslice.models

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.orderslice.R
import com.raldeno.orderslice.viewmodels.ReturnItemSelectionPage

/**
 * UI state of the return item selection page.
 */
data class ReturnItemSelectionUiState(
    val page: ReturnItemSelectionPage,
    val items: List<ReturnItemUiState>
) {

    val entrance = page == ReturnItemSelectionPage.ENTRANCE

    val displayItems: List<ReturnItemUiState> by derivedStateOf {
        val list = mutableListOf<ReturnItemUiState>()
        items.forEach { item ->
            item.isDividerVisible = true
            val isDisplay = if (entrance) item.selectionState.value else true
            if (isDisplay) {
                list.add(item)
            }
        }
        // The last displayed item has no divider below it
        list.lastOrNull()?.isDividerVisible = false
        list
    }

    val submitButtonText: String
        get() = if (entrance) {
            localizedString(R.string.order_return_process_select_item_cta_button)
        } else {
            // Example: with 3 selected items the label is the confirm text followed by " (3)";
            // with 0 selected no suffix is added.
            localizedString(R.string.pandakit_title_reminder_confirm) + (selectedCount.takeIf { it > 0 }?.let { " ($it)" } ?: "")
        }

    val selectedCount: Int
        get() = items.count { it.selectionState.value }

    fun getHeaderTexts(): Pair<String, String?> {
        return if (entrance) {
            val title = localizedString(R.string.order_return_process_select_item_section_title) +
                (selectedCount.takeIf { it > 0 }?.let {
                    " (${localizedString(R.string.order_return_process_select_item_change_number_panel_unit, it)})"
                } ?: "")
            // The subtitle appears only when there is more than one item in total, whether or not
            // those items are selected.
            title to if (items.size > 1) localizedString(R.string.order_return_process_select_item_return_item) else null
        } else {
            localizedString(R.string.order_return_process_select_item_return_item) to null
        }
    }

}
