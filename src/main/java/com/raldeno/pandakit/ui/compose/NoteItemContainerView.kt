/*
 * Renders a tappable note card: a small-shadowed box with the background fill and padding, holding
 * a top-aligned column of a 20 dp icon, a title and then whatever content the caller supplies.
 * Taps on the box are routed to onClick through clickNoIndication. The icon and title each get an
 * automation content description through setContentDesc.
 */
package com.raldeno.pandakit.ui.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.views.shadow.ColoredShadowBox
import com.raldeno.appkit.ui.views.shadow.ShadowStyle
import com.raldeno.pandakit.automation.PandaKitContentDescription

/**
 * Because onClick is the last parameter, a trailing lambda binds to onClick, so content has to be
 * passed by name.
 */
@Composable
fun NoteItemContainerView(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    title: String,
    iconContentDescription: String? = null,
    titleContentDescription: String? = PandaKitContentDescription.TV_TITLE.value,
    style: TextStyle = textStyle.title,
    content: @Composable ColumnScope.() -> Unit,
    onClick: () -> Unit,
) {
    // The caller's modifier comes first, and background precedes padding, so the fill color also
    // covers the padding.
    ColoredShadowBox(
        modifier = modifier
            .background(fillBg)
            .padding(spacing_S_PLUS)
            .clickNoIndication { onClick.invoke() },
        shadowStyle = ShadowStyle.SMALL,
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only the icon description defaults to null, while the title description defaults to
            // PandaKitContentDescription.TV_TITLE.
            Image(
                painterResource(icon),
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .setContentDesc(iconContentDescription),
            )

            // The title sits spacing_XS_PLUS below the icon and uses style, which defaults to
            // textStyle.title.
            Text(
                text = title,
                modifier = Modifier
                    .padding(top = spacing_XS_PLUS)
                    .setContentDesc(titleContentDescription),
                style = style,
            )
            // Caller content follows the title in the same start-aligned column, with no extra
            // spacing added.
            content()
        }
    }
}
