/*
 * Renders a scrollable selection list with a header row holding a centered one-line title and a
 * close icon, then one radio cell per item, then an optional caption. SelectionView builds the
 * LazyColumn and uses HeaderView for its first entry. Both pass taps to the same SelectActions:
 * the close icon calls onClear, and a cell calls onItemSelected. data.hasDivider(index) decides
 * which cells draw a divider.
 */
package com.raldeno.pandakit.ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.views.SimpleCell
import com.raldeno.appkit.ui.views.SimpleCellTextItem
import com.raldeno.pandakit.R

@Composable
private fun <T> HeaderView(
    title: String,
    actions: SelectActions<T>,
) {
    // The Box lets the title fill the full width while the close icon is laid over its end edge.
    Box(modifier = Modifier
        .padding(bottom = spacing_M)
        .fillMaxWidth()
    ) {
        // The title gets the same padding on both sides, so it stays centered and leaves room at
        // the end where the icon sits. Long titles are cut to one line with an ellipsis.
        Text(
            text = title,
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth()
                .padding(horizontal = spacing_S + spacing_M),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyle.title,
        )
        // The icon has no content description, so accessibility services give it no label. A tap
        // calls onClear.
        Image(
            painter = painterResource(id = R.drawable.ic_close),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(icon_Size_XS)
                .clickNoIndication { actions.onClear() }
        )
    }
}

/**
 * Holds no selection state: selection and closing go through actions, and each row's highlight
 * comes from item.isSelected.
 */
@Composable
fun <T> SelectionView(
    data: SelectionData<T>,
    actions: SelectActions<T>,
) {
    LazyColumn(
        modifier = Modifier
            .padding(horizontal = spacing_M)
            .padding(vertical = spacing_M),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The header and the divider share one list item, so they scroll together as the first
        // entry.
        item {
            HeaderView(
                title = data.title,
                actions = actions,
            )
            HorizontalDivider()
        }

        // A radio change and a row click both call onItemSelected with the same item, so both give
        // the same result.
        itemsIndexed(data.items) { index, item ->
            SimpleCell(
                titleItem = SimpleCellTextItem(
                    value = item.title,
                    style = textStyle.body,
                    contentDescription = item.contentDescription,
                ),
                endIconRes = R.drawable.ic_chevron_right_small,
                showRadio = true,
                selected = item.isSelected,
                showDivider = data.hasDivider(index),
                onCheckedChange = { actions.onItemSelected(item) },
                onClick = { actions.onItemSelected(item) },
            )
        }

        // No caption entry is added when desc is null. Otherwise it becomes the last entry and is
        // limited to two lines.
        data.desc?.let {
            item {
                Text(
                    text = it,
                    modifier = Modifier.padding(top = spacing_S),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = textStyle.caption,
                )
            }
        }
    }
}
