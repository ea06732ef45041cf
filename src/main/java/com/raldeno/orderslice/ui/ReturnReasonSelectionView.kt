/*
 * Renders a return-reason picker: a titled dialog bar on top, a scrollable list of every
 * ReturnReason entry in the middle, and a bottom spacer. Each entry shows its string resource as a
 * centered label cut to one line with an ellipsis, and tapping it hands that reason to the
 * caller's onSelect callback. A preview renders the picker on the fillBg background.
 */
package com.raldeno.orderslice.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.orderslice.R
import com.raldeno.pandakit.ui.compose.DialogNavBar

@Composable
internal fun ReturnReasonSelectionView(
    modifier: Modifier = Modifier,
    onSelect: (ReturnReason) -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        DialogNavBar(
            title = stringResource(id = R.string.order_return_process_select_item_return_reason_title)
        )

        // weight(1f) gives the list only the height left after the nav bar and the bottom spacer,
        // so a long list scrolls instead of pushing the spacer out of view.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = spacing_M)
                .weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Rows follow the declaration order of ReturnReason.values(), so reordering the enum
            // reorders the picker.
            items(ReturnReason.values()) { reason ->
                Text(
                    text = stringResource(reason.stringResId),
                    modifier = Modifier
                        .padding(vertical = 10.dp)
                        .fillMaxWidth()
                        .clickNoIndication {
                            // Padding is applied before the click modifier, so the 10dp above and
                            // below each label is not tappable.
                            onSelect(reason)
                        },
                    style = textStyle.body,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }

        HorizontalSpacer(spacing_M)
    }
}

@Preview
@Composable
private fun ReturnReasonSelectionViewPreview() {
    PreviewHelper()
    // The preview passes a no-op onSelect, so taps there do nothing.
    ReturnReasonSelectionView(
        modifier = Modifier.background(fillBg),
        onSelect = {}
    )
}
