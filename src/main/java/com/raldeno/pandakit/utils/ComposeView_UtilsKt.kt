/*
 * Renders a floating back-to-top button inside a ComposeView, driven by a LiveData visibility
 * flag.
 */
package com.raldeno.pandakit.utils

import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.padding
import androidx.lifecycle.LiveData
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.views.AnimatingBackToTopButton

fun ComposeView.toggleBackToTopButton(
    visible: LiveData<Boolean>,
    useLargeBottomSpacing: Boolean = false,
    endPadding: Dp = spacing_M,
    bottomPadding: Dp = 80.dp,
    onClick: () -> Unit
) {
    setContent {
        // Nothing is drawn until the LiveData holds a value, and after that the flag is passed on
        // so the button can animate in or out.
        visible.observeAsState().value?.let {
            AnimatingBackToTopButton(
                it,
                Modifier.padding(
                    end = endPadding,
                    bottom = if (useLargeBottomSpacing) spacing_S_PLUS else bottomPadding
                ),
                { onClick() }
            )
        }
    }
}
