/*
 * Feeds the three button sizes, largest first, to Compose previews as parameters.
 */
package com.raldeno.appkit.ui.compose

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

internal class ButtonPreviewProvider: PreviewParameterProvider<ButtonSize> {
    override val values = sequenceOf(ButtonSize.L, ButtonSize.M, ButtonSize.S)
}
