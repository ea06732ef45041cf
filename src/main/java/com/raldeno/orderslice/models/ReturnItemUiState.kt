/*
 * Holds one return item's row state: Compose MutableState holders for its selection, return reason
 * and attachments, plus layout values that are fixed from the page mode when the object is built.
 * The getters read these states on every access, so the checkbox icon, reason label and attachment
 * rules follow the latest input. The chosen reason decides whether attachments are required.
 * isDividerVisible is a plain var that the page state overwrites when it builds its display list.
 */
package com.raldeno.orderslice.models

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.orderslice.R
import com.raldeno.orderslice.ui.ReturnReason
import com.raldeno.orderslice.viewmodels.ReturnItemSelectionPage

/**
 * Data model for a return item.
 */
data class ReturnItemUiState(
    val page: ReturnItemSelectionPage = ReturnItemSelectionPage.ENTRANCE,
    val selectionState: MutableState<Boolean>,
    val returnReasonState: MutableState<ReturnReason?>,
    val attachmentsState: MutableState<List<AttachmentUpload>> = mutableStateOf(emptyList()),
    var isDividerVisible: Boolean = true,
    val item: BoutiqueItemCellModel
) {

    // The following properties lend a helping hand in providing additional context about the state of the item.
    val entrance: Boolean = page == ReturnItemSelectionPage.ENTRANCE

    val spacing: Dp = if (entrance) spacing_S_PLUS else spacing_S

    val selectionPage: Boolean = page == ReturnItemSelectionPage.SELECTION

    /**
     * On the entrance page the pair is 0.dp and spacing_XS_PLUS; on other pages it is spacing_M
     * and 1.dp.
     */
    val paddings = if (entrance) 0.dp to spacing_XS_PLUS else spacing_M to 1.dp
    /**
     * Server ids of the uploaded attachments, or null when the return reason requires none
     */
    val uploadedFileNames: List<String>?
        get() = if (requiresAttachments) {
            // Attachments with a null serverId are dropped, so three attachments with one null id
            // give two names.
            attachmentsState.value.mapNotNull { it.serverId }
        } else null

    val checkboxIcon: Int
        get() = if (selectionState.value) R.drawable.ic_checkbox_selected else R.drawable.ic_checkbox_unselected

    val reasonLabel: Pair<Int, Color>
        get() = returnReasonState.value?.let {
            // When no reason is chosen, a prompt string in text2 is shown instead of a reason
            // label in text1.
            it.stringResId to text1
        } ?: (R.string.order_return_process_select_item_choose_return_item to text2)

    /**
     * A null reason, or any reason other than these four, needs no attachments.
     */
    val requiresAttachments: Boolean
        get() = returnReasonState.value in listOf(
            ReturnReason.WRONG_ITEM,
            ReturnReason.NOT_AS_DESCRIBED,
            ReturnReason.QUALITY,
            ReturnReason.FAULTY
        )
    /**
     * An empty attachment list counts as needing action, as does any attachment that has isStart
     * set.
     */
    val hasAttachmentRequiringAction: Boolean
        get() = attachmentsState.value.let { attachments ->
            attachments.isEmpty() || attachments.any { it.isStart }
        }
}
