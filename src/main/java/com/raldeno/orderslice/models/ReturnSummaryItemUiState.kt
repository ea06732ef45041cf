package com.raldeno.orderslice.models

import androidx.annotation.StringRes
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text2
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
         * text1 marks real content and text2 marks the placeholder, so both this and getContent
         * must read the same contentState.
         */
        fun getTextColor(): Color =
            if (contentState.value != null) text1 else text2
    }
}
