/*
 * Draws one lazy-list entry: it looks up the item state at the given index and passes it, along
 * with the three callbacks, to ReturnItemView.
 */
package com.raldeno.orderslice.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.raldeno.orderslice.models.ReturnItemUiState

@Composable
@JvmSynthetic
fun LazyItemScope.renderItem(
    items_: List<ReturnItemUiState>,
    onItemSelected: (String) -> Unit,
    onReasonSelected: (String, ReturnReason) -> Unit,
    onAttachmentAdded: (String, String, ReturnReason) -> Unit,
    index: Int
) {
    // The index must lie within items_, or the lookup throws.
    val item = items_[index]
    ReturnItemView(item, onItemSelected, onReasonSelected, onAttachmentAdded)
}
