package com.raldeno.orderslice.models

import androidx.annotation.StringRes
import androidx.compose.runtime.State
import com.raldeno.appkit.ui.compose.Text1
import com.raldeno.appkit.ui.compose.Text2
import com.raldeno.appkit.ui.utils.localizedString

sealed class ReturnSummaryItemUiState {
    data class Product(val item: BoutiqueItemCellModel, val isDividerVisible: Boolean = true) :
        ReturnSummaryItemUiState()

    data class Title(val title: String) : ReturnSummaryItemUiState()

    /**
     * Reading contentState.value inside a composable subscribes it, so an updated address or
     * pickup date recomposes the row.
     */
    data class ShippingInfo(
        @StringRes val titleRes: Int, val contentState: State<String?>,
        @StringRes val placeholderRes: Int, val type: Type
    ) : ReturnSummaryItemUiState() {
        enum class Type {
            ADDRESS, PICKUP_DATE
        }

        // Falls back to the placeholder text while no content is set
        fun getContent(): String = contentState.value ?: localizedString(placeholderRes)

        /**
         * Text1 marks real content and Text2 marks the placeholder, so both this and getContent
         * must read the same contentState.
         */
        fun getTextColor(): Long =
            if (contentState.value != null) Text1 else Text2
    }
}
