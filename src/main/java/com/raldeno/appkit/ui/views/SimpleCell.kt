/*
 * Draws one list row: an optional leading icon, a one-line title, and a subtitle that sits either
 * inline after the title or on its own line below. An optional trailing icon and detail text
 * follow, then either a radio toggle or an end icon, and the row can end with a divider. Tapping
 * anywhere in the row calls onClick, and so does tapping the end icon. The radio keeps its own
 * toggled state, reports each change through onCheckedChange, and resets whenever the caller
 * passes a different selected value.
 */
package com.raldeno.appkit.ui.views

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.R
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication

/**
 * The subtitle is shown only when it is non-null and not blank, and subtitleIsNested picks its
 * placement. The end icon appears only when showRadio is false and endIconRes is non-null, so
 * passing null removes the default chevron.
 */
@Composable
fun SimpleCell(
    titleItem: SimpleCellTextItem,
    subtitleItem: SimpleCellTextItem? = null,
    subtitleIsNested: Boolean = false,
    leadingIcon: SimpleCellIconItem? = null,
    trailingIcon: SimpleCellIconItem? = null,
    detailItem: SimpleCellTextItem? = null,
    @DrawableRes endIconRes: Int? = R.drawable.ic_chevron_right_small,
    showRadio: Boolean = false,
    selected: Boolean = false,
    showDivider: Boolean = true,
    onCheckedChange: ((Boolean) -> Unit)? = null,
    onClick: (() -> Unit)? = null
) {
    // Because onClick is called with a safe call, a tap on a row whose onClick is null does
    // nothing.
    Column(
        modifier = Modifier.fillMaxWidth()
            .clickNoIndication {
                onClick?.invoke()
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The top padding is spacing_S, while the bottom padding further down is 1.dp shorter.
        HorizontalSpacer(height = spacing_S)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon and the spacer after it are drawn only when both the item and its painter
            // are non-null, so a missing icon leaves no gap.
            leadingIcon?.painter?.let { painter ->
                Image(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier.size(size = icon_Size_XS)
                        .setContentDesc(leadingIcon.contentDescription)
                )

                VerticalSpacer(width = spacing_XS_PLUS)
            }

            // The weight makes this inner row fill whatever width the leading icon and the radio
            // or end icon leave over, so those two keep their natural size at the edges.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = titleItem.value,
                    modifier = Modifier.setContentDesc(titleItem.contentDescription),
                    color = titleItem.color,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = titleItem.style
                )

                // The inline subtitle is weighted, so it grows to fill the space between the title
                // and the trailing items, and it is cut with an ellipsis when too long.
                if (subtitleItem != null && subtitleItem.value.isNotBlank() && !subtitleIsNested) {
                    VerticalSpacer(spacing_S_PLUS)
                    Text(
                        text = subtitleItem.value,
                        modifier = Modifier.weight(1f)
                            .setContentDesc(subtitleItem.contentDescription),
                        color = subtitleItem.color,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = subtitleItem.style,
                    )
                } else {
                    // With no inline subtitle, this weighted spacer pushes the trailing icon and
                    // the detail text to the right end of the inner row.
                    Spacer(Modifier.weight(1f))
                }

                VerticalSpacer(width = spacing_S)

                trailingIcon?.painter?.let { painter ->
                    Image(
                        painter = painter,
                        contentDescription = null,
                        modifier = Modifier.size(size = 20.dp)
                            .setContentDesc(trailingIcon.contentDescription)
                    )

                    VerticalSpacer(width = spacing_XS)
                }

                // The detail text is shown whenever detailItem is non-null, even when its value is
                // blank.
                detailItem?.let {
                    Text(
                        text = it.value,
                        modifier = Modifier.setContentDesc(it.contentDescription),
                        color = it.color,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = it.style
                    )

                    VerticalSpacer(width = spacing_S)
                }
            }

            if (showRadio) {
                // The radio shows its own toggled state until the selected argument changes, at
                // which point it follows the new value.
                val selectedState = remember(selected) { mutableStateOf(selected) }

                val icRadio = painterResource(
                    if (selectedState.value) R.drawable.ic_radio_control_selected
                    else R.drawable.ic_radio_control_unselected
                )

                Image(
                    painter = icRadio,
                    contentDescription = null,
                    modifier = Modifier.height(icon_Size_XS)
                        .clickNoIndication {
                            // The local state flips first, and the new value is then reported. For
                            // example, with selected=false a tap shows the selected drawable and
                            // sends true. If the caller then passes selected=true, the remember
                            // key changes and the state is rebuilt as true.
                            selectedState.value = !selectedState.value
                            onCheckedChange?.invoke(selectedState.value)
                        }
                )
            } else if (endIconRes != null) {
                val imageRes: Painter = painterResource(endIconRes)

                Image(
                    painter = imageRes,
                    contentDescription = null,
                    modifier = Modifier.height(icon_Size_XS)
                        .clickNoIndication {
                            // The end icon has its own click handler, which calls the same onClick
                            // as the whole row.
                            onClick?.invoke()
                        }
                )
            }
        }

        // A nested subtitle goes on a second line, separated from the main row by spacing_XXXS.
        if (subtitleItem != null && subtitleItem.value.isNotBlank() && subtitleIsNested) {
            HorizontalSpacer(height = spacing_XXXS)
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom
            ) {
                // The indent is added only when a leading icon exists. Its width is spacing_M plus
                // the same spacing_XS_PLUS gap that follows the leading icon.
                if (leadingIcon != null) {
                    VerticalSpacer(width = spacing_M + spacing_XS_PLUS)
                }
                Text(
                    text = subtitleItem.value,
                    color = subtitleItem.color,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = subtitleItem.style
                )
            }
        }

        HorizontalSpacer(height = spacing_S - 1.dp)

        // showDivider defaults to true, so callers turn it off for rows that should not end with a
        // divider.
        if (showDivider) {
            HorizontalDivider()
        }
    }
}
