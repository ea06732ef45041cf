/*
 * Draws a one-line label made of a hanger icon followed by a localized string, set in a row. The
 * box scope is never used to align the row, so the row sits wherever the box puts unaligned
 * children.
 */
package com.raldeno.productslice.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.productslice.R

@Suppress("TestFunName", "FunctionName", "ClassName")
internal object ProductCoversShopTheLookLabel {

    /**
     * The children are spaced spacing_XXS apart and centred vertically, so the 20 dp icon and the
     * text line up on one midline.
     */
    @JvmField
    val shopTheLookLabel: @Composable BoxScope.() -> Unit = {
        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing_XXS),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null content description marks the icon as decorative, so accessibility services
            // announce only the text.
            Icon(
                painter = painterResource(id = R.drawable.ic_hanger),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = fill1,
            )
            // Because the text is limited to one line, a long translation ends in an ellipsis
            // instead of wrapping below the icon.
            Text(
                text = stringResource(id = R.string.product_pdp_shopthelook),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyle.label,
            )
        }
    }
}
