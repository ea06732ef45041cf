/*
 * Draws a call-to-action label followed by a small right chevron. As a RowScope extension it must
 * be called inside a Row, which lays the two out side by side.
 */
package com.raldeno.orderslice.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.raldeno.appkit.ui.compose.icon_Size_XXS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.orderslice.R

internal object ReturnNotificationCtaContent {
    @Composable
    fun RowScope.drawCtaContent() {
        // One line with ellipsis keeps a long label from wrapping.
        Text(
            text = stringResource(R.string.order_policy_line_cta_above_cta),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        // The chevron is decorative, so it has no content description. Start padding separates it
        // from the label, and the fixed height sets its size.
        Icon(
            painter = painterResource(id = R.drawable.ic_chevron_right_small),
            contentDescription = null,
            modifier = Modifier
                .padding(start = spacing_XS)
                .height(height = icon_Size_XXS)
        )
    }
}
