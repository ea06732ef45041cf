/*
 * Immutable settings for a search bar's look and input behavior, with three presets built by
 * copying one default instance.
 */
package com.raldeno.appkit.ui.compose.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.R
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill2
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.textStyle

/**
 * Every property has a default, so callers name only what differs. copy() replaces just the named
 * fields, and reference values such as focusRequester carry over as the same object rather than a
 * new one.
 */
data class SearchBarUiState(
    val labels: List<String> = emptyList(),
    val radius: Dp = 4.dp,
    val height: Dp = 36.dp,
    val editEnabled: Boolean = false,
    val style: TextStyle = textStyle.defaultStyle,
    val textColor: Color = text2,
    val outlineColor: Color = fill2,
    val hint: String? = null,
    val textColorHint: Color = text2,
    val bgColor: Color = fillBg,
    val currentIndex: Int? = null,
    val trailingIconAlpha: Float? = null,
    val startPadding: Dp = spacing_XS_PLUS,
    val endPadding: Dp = spacing_S,
    val contentStartPadding: Dp = spacing_XS,
    val contentEndPadding: Dp = spacing_S,
    val trailingIconAnimationDuration: Int = 200,
    val contentAnimation: Int = 200,
    val keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    val keyboardActions: KeyboardActions = KeyboardActions.Default,
    val focusRequester: FocusRequester = FocusRequester(),
    @DrawableRes val startIcon: Int = R.drawable.ic_search,
    val iconTint: Color = fill2,
    val trailingIconTint: Color? = null,
    @DrawableRes val trailingIcon: Int? = null,
    @DrawableRes val clearIcon: Int? = R.drawable.ic_clear
) {
    companion object {
        /**
         * Built once when the companion object initializes, so its single FocusRequester() is the
         * one that dark and compact inherit as well. A bar that needs its own focus target should
         * pass a fresh FocusRequester.
         */
        val default = SearchBarUiState()

        /**
         * Keeps the default's behavior and sizes and changes only colors: fillBg becomes the
         * outline and icon tint, and the background is fillBg at 8% alpha.
         */
        val dark = default.copy(
            outlineColor = fillBg,
            textColorHint = text3.copy(alpha = 0.8f),
            bgColor = fillBg.copy(alpha = 0.08f),
            iconTint = fillBg
        )

        /**
         * Turns editing on, narrows the end and inner content padding, and sets the keyboard's IME
         * action to Search. startPadding is set to the same value as the default.
         */
        val compact = default.copy(
            editEnabled = true,
            startPadding = spacing_XS_PLUS,
            endPadding = spacing_XS_PLUS,
            contentStartPadding = spacing_XXS,
            contentEndPadding = spacing_XXS,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            trailingIconTint = fill1
        )
    }
}
