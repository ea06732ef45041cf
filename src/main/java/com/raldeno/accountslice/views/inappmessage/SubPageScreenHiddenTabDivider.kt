/*
 * Draws a tab row divider with zero thickness in the background fill color, so a tab row using it
 * shows no dividing line.
 */
package com.raldeno.accountslice.views.inappmessage

import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.fillBg

internal object SubPageScreenHiddenTabDivider {
    @Composable
    fun invoke() {
        TabRowDefaults.Divider(
            thickness = 0.dp,
            color = fillBg
        )
    }
}
