/*
 * Renders a one-line return-policy notice: a divider, then a 48dp row holding an info icon, a
 * title, a one-line intro and a small text button. Both the row and the button call the caller's
 * single onClick, so a tap anywhere on the row reaches the caller the same way.
 */
package com.raldeno.orderslice.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.ButtonSize
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.TextButton
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.icon_Size_XXS
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.pandakit.ui.compose.debounceClickable
import com.raldeno.orderslice.R

/**
 * onClick defaults to a no-op, so the view can be placed without handling taps, as the preview
 * below does.
 */
@Composable
fun ReturnNotificationView(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = { }
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The divider sits outside the clickable row, so taps on it do not trigger onClick.
        HorizontalDivider()
        Row(
            modifier = Modifier
                .debounceClickable {
                    onClick()
                }
                .padding(horizontal = spacing_M)
                .fillMaxWidth()
                .height(48.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_info_circle),
                contentDescription = "",
                modifier = Modifier.size(icon_Size_XXS),
                tint = fill1
            )
            VerticalSpacer(width = spacing_XS)
            Text(
                text = stringResource(R.string.order_policy_line_title_above_cta),
                style = textStyle.title,
            )
            VerticalSpacer(width = spacing_S)
            Text(
                text = stringResource(R.string.order_policy_line_intro_above_cta),
                modifier = Modifier.weight(1f),
                color = text2,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyle.body,
            )
            VerticalSpacer(width = spacing_M)
            TextButton(
                size = ButtonSize.S,
                content = { with(ReturnNotificationCtaContent) { drawCtaContent() } },
                onClick = onClick
            )
        }
    }
}

@Composable
@Preview
private fun ReturnNotificationViewPreview() {
    // The preview fills the width and paints fillBg behind the view, since the view sets no
    // background of its own.
    PreviewHelper()
    ReturnNotificationView(
        modifier = Modifier
            .fillMaxWidth()
            .background(fillBg),
    )
}
