/*
 * Draws a fixed-height bar with two equal-width buttons, secondary on the left and primary on the
 * right, taking labels and enabled flags from a BottomBarUiState. Because each Compose State value
 * is read during composition, changing any of them redraws the bar. A disabled primary button
 * shows a small progress spinner in place of its label.
 */
package com.raldeno.listingslice.filter.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.PrimaryButton
import com.raldeno.appkit.ui.compose.SecondaryButton
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.VerticalSpacer

/**
 * The two handlers go straight to the buttons' onClick, and the enabled flags decide whether each
 * button can be tapped.
 */
@Composable
public fun BottomBar(uiState: BottomBarUiState, secondaryAction: () -> Unit, primaryAction: () -> Unit) {
    // Derived from the secondary enabled state; not applied to the buttons.
    val colorStyle by remember(uiState.isSecondaryEnabled.value) { derivedStateOf { uiState.colorStyle } }
    // With fillMaxHeight, each button fills the 66dp height minus the spacing_S padding above and
    // below.
    Row(
        Modifier
            .fillMaxWidth()
            .height(66.dp)
            .padding(horizontal = spacing_M, vertical = spacing_S),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both buttons use weight(1f), so they split the width left over after padding and the
        // spacer equally.
        SecondaryButton(Modifier.weight(1f).fillMaxHeight(), enabled = uiState.isSecondaryEnabled.value, text = uiState.secondLabelText.value, onClick = secondaryAction)
        VerticalSpacer(spacing_S)
        PrimaryButton(Modifier.weight(1f).fillMaxHeight(), enabled = uiState.isPrimaryEnabled.value, content = {
            if(uiState.isPrimaryEnabled.value) {
                // One line with an ellipsis cuts off long labels, such as the preview's result
                // count, instead of wrapping them inside the fixed-height button.
                Text(text = uiState.primaryLabelText.value, color = text3, style = textStyle.button, overflow = TextOverflow.Ellipsis, maxLines = 1)
            } else {
                CircularProgressIndicator(Modifier.size(icon_Size_XS), strokeWidth = 2.dp, color = fillBg)
            }
        }, onClick = primaryAction)
    }
}

@Preview
@Composable
private fun BottomBarPreview() {
    PreviewHelper()
    // The defaults fill in the localized clear-all label and an enabled primary, so the preview
    // shows text rather than the spinner.
    BottomBar(uiState = BottomBarUiState(
        primaryLabelText = mutableStateOf("显示1234567890笔结果"),
        isSecondaryEnabled = mutableStateOf(false),
    ), secondaryAction = {}, primaryAction = {})
}
