/*
 * Gives each VIP tag variant, S or XS, its own paired size, spacing and text style.
 */
package com.raldeno.checkoutslice.models

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.textStyle

enum class VIPTagType {
    S,
    XS;

    fun size(): Float {
        return when (this) {
            // .value drops the dp unit, so callers get raw floats (22 for S, 16 for XS) and must
            // treat them as dp.
            S -> 22.dp.value
            XS -> 16.dp.value
        }
    }

    fun spacing(): Float {
        return when (this) {
            S -> spacing_XS.value
            XS -> spacing_XXS.value
        }
    }

    fun style(): TextStyle {
        return when (this) {
            S -> textStyle.S
            XS -> textStyle.XS
        }
    }
}
