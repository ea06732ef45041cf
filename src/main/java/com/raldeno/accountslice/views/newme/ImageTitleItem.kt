/*
 * Draws a centered icon-over-title tile from an ImageTitleUiState. The Column applies the state's
 * top spacing, optional tap handler and width. TopIcon picks what is drawn above, and the title
 * Text is cut to the state's line count with an ellipsis. A caller-supplied icon slot overrides
 * the state's drawable, and the red dot can appear only on the drawable path.
 */
package com.raldeno.accountslice.views.newme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.raldeno.accountslice.models.ImageTitleUiState
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fillRed
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.clickNoIndication

@Composable
fun ImageTitleItem(
    modifier: Modifier = Modifier,
    state: ImageTitleUiState,
    icon: @Composable (() -> Unit)? = null,
    onClick: (() -> Unit)? = null,
) {
    Column(
        modifier = modifier
            .padding(top = state.spacing)
            .clickNoIndication {
                onClick?.invoke()
            }
            .run {
                // A non-null state.width fixes the tile width; otherwise the tile stretches to the
                // parent's full width.
                if(state.width != null) {
                    width(state.width)
                } else {
                    fillMaxWidth()
                }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        TopIcon(icon, state)

        // setContentDesc receives null when the state has no contentDescription.
        Text(
            modifier = Modifier
                .padding(top = spacing_XS_PLUS)
                .setContentDesc(state.contentDescription?.value),
            style = textStyle.itemTitle,
            overflow = TextOverflow.Ellipsis,
            text = state.title,
            textAlign = TextAlign.Center,
            maxLines = state.titleLines,
        )
    }
}

@Composable
private fun ColumnScope.TopIcon(
    icon: @Composable (() -> Unit)?,
    state: ImageTitleUiState
) {
    // The 3 dp is applied to the icon's start, end and top only, so the Box is 6 dp wider and 3 dp
    // taller than icon_Size_XS. The 8 dp dot aligned TopEnd covers that 3 dp margin and reaches 5
    // dp into the icon's corner.
    val padding = 3.dp
    Box(
        modifier = Modifier.align(Alignment.CenterHorizontally),
        contentAlignment = Alignment.TopStart,
    ) {
        // When an icon slot is given, resId and shouldShowRedDot are ignored, so no dot is drawn.
        if (icon != null) {
            icon()
        } else {
            // A null resId leaves the area above the title empty.
            state.resId?.let {
                Icon(
                    painter = painterResource(id = it),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(horizontal = padding)
                        .padding(top = padding)
                        .size(icon_Size_XS)
                )
                if (state.shouldShowRedDot) {
                    Box(
                        modifier = Modifier
                            .size(8.dp)
                            .clip(CircleShape)
                            .background(fillRed)
                            .align(Alignment.TopEnd),
                    )
                }
            }
        }
    }
}
