/*
 * Holds one quick filter chip's label and type, plus Compose state from which it derives
 * background, border and text colors. Changing enabledState or activeState updates the colors read
 * in composition.
 */
package com.raldeno.listingslice.plp.models

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill5
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text4

data class QuickFilterItem(
    val label: String,
    val type: QuickFilterType
) {
    /**
     * Starts enabled and inactive. These fields and promoColor sit outside the constructor, so
     * data-class equality and copy ignore them.
     */
    val enabledState: MutableState<Boolean> = mutableStateOf(true)
    val activeState: MutableState<Boolean> = mutableStateOf(false)
    var promoColor: Color = fill1

    fun getBackgroundColor() = when {
        enabledState.value && activeState.value -> fill5
        else -> fillBg
    }

    fun getBorderColor() = if (enabledState.value) fill5 else fill6

    fun getTextColor() = when {
        // Disabled wins over type, so a disabled PROMOTION chip shows text4 rather than
        // promoColor.
        !enabledState.value -> text4
        type == QuickFilterType.PROMOTION -> promoColor
        else -> text1
    }

    fun isPromotionActive() = enabledState.value && activeState.value && type == QuickFilterType.PROMOTION
}
