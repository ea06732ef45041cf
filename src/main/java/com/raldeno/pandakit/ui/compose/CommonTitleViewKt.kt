/*
 * Draws a one-line title row on the background colour with an optional trailing icon, and the
 * whole row, not just the text, takes taps. The title gets whatever width the icon leaves, and a
 * long title ends in an ellipsis.
 */
package com.raldeno.pandakit.ui.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.clickNoIndication

@Composable
fun CommonTitleView(
    modifier: Modifier = Modifier,
    title: String,
    contentDescription: String? = null,
    onClick: (() -> Unit)? = null,
    @StringRes iconRes: Int? = null
) {
    Row(
        modifier = modifier
            .background(fillBg)
            .clickNoIndication {
                // The tap handler is attached even when onClick is null, and a tap then does
                // nothing.
                onClick?.invoke()
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // With weight(1f), the text is measured after the icon and shrinks to the remaining width,
        // so a long title cannot push the icon out.
        Text(
            modifier = Modifier
                .weight(1f)
                .setContentDesc(contentDescription),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            text = title,
            style = textStyle.title
        )

        // Without iconRes only the text is shown, and the icon has no content description of its
        // own.
        iconRes?.let {
            Icon(
                modifier = Modifier.height(26.dp),
                painter = painterResource(id = it),
                tint = fill1,
                contentDescription = null
            )
        }
    }
}
