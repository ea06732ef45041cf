/*
 * Renders one labelled order detail row in Compose: a single-line title beside a value of up to
 * four lines, with an optional leading image, an optional copy icon and an optional one-line tag
 * underneath. OrderInfoRow chooses between a bare header and a column that adds the tag, and both
 * paths draw the header through HeaderRow. HeaderRow keeps a remembered alignment that the value
 * text's layout callback switches to Top when the value wraps. This keeps the title and copy icon
 * level with the value's first line instead of its middle.
 */
package com.raldeno.pandakit.ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.icon_Size_XXS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.pandakit.R
import com.raldeno.pandakit.uimodel.OrderInfoRowUiState
import com.raldeno.pandakit.uimodel.TextItem
import com.raldeno.pandakit.utils.annotated

/**
 * Shows the copy icon only when enableCopyValue is true, and a tap does nothing when
 * onClickCopyAction is null.
 */
@Composable
private fun HeaderRow(
    titleItem: TextItem,
    valueItem: TextItem,
    enableCopyValue: Boolean = false,
    onClickCopyAction: ((contentToCopy: String) -> Unit)? = null
) {
    // The alignment depends on how many lines the value takes, which is known only after layout,
    // so it lives in state that onTextLayout writes; the write recomposes the row with the new
    // alignment. Example: a value that wraps to 2 lines sets Top on the next pass.
    val rowVerticalAlignment = remember {
        mutableStateOf(Alignment.CenterVertically)
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(spacing_XS),
        verticalAlignment = rowVerticalAlignment.value
    ) {
        // A non-null valueRes wins and its string is turned into annotated text; otherwise
        // titleItem.value is used, cut to one line with an ellipsis.
        Text(
            text = titleItem.valueRes?.let { stringResource(it) }?.annotated ?: titleItem.value,
            modifier = Modifier.setContentDesc(titleItem.contentDescription),
            color = titleItem.color,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = titleItem.style
        )
        VerticalSpacer(spacing_XXS)
        // weight(1f) gives this inner row whatever width is left after the unweighted title and
        // copy icon are measured, so a long title narrows the value.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The image appears only when leadingIcon is non-null, at a fixed 20dp, followed by
            // its own spacer.
            valueItem.leadingIcon?.let {
                Image(
                    painterResource(id = it),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp)
                )
                VerticalSpacer(spacing_XS_PLUS)
            }
            // fill = false lets the value take only the width it needs, up to the space left, so
            // it stays against the start edge.
            Text(
                text = valueItem.resolvedValue,
                modifier = Modifier
                    .weight(1f, fill = false)
                    .setContentDesc(valueItem.contentDescription),
                color = valueItem.color,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 4,
                onTextLayout = { textLayoutResult: TextLayoutResult ->
                    if (textLayoutResult.lineCount > 1) {
                        // Any value of 2 to 4 lines top-aligns the whole row.
                        rowVerticalAlignment.value = Alignment.Top
                    } else {
                        // Going back to one line restores centring, so a value that gets shorter
                        // no longer stays top-aligned.
                        rowVerticalAlignment.value = Alignment.CenterVertically
                    }
                },
                style = valueItem.style
            )
        }
        if (enableCopyValue) {
            // When the row is top-aligned, the icon gets 3dp of top padding to sit nearer the
            // value's first line; otherwise it gets none.
            Icon(
                painter = painterResource(id = R.drawable.ic_copy_coupon_code),
                contentDescription = "",
                modifier = Modifier
                    .padding(top = if (rowVerticalAlignment.value == Alignment.Top) 3.dp else 0.dp)
                    .size(icon_Size_XXS)
                    .clickNoIndication {
                        // Copies valueItem.value as a string, not the resolvedValue shown on
                        // screen.
                        onClickCopyAction?.invoke(valueItem.value.toString())
                    },
                tint = fill1
            )
        }
    }
}

@Composable
fun OrderInfoRow(
    uiState: OrderInfoRowUiState,
    onClickCopyAction: ((String) -> Unit)? = null
) {
    // With no tag, only the header is drawn and the function returns early, so no Column wraps it.
    val tag = uiState.tag ?: run {
        HeaderRow(
            titleItem = uiState.titleItem,
            valueItem = uiState.valueItem,
            enableCopyValue = uiState.enableCopyValue,
            onClickCopyAction = onClickCopyAction
        )

        return
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HeaderRow(
            titleItem = uiState.titleItem,
            valueItem = uiState.valueItem,
            enableCopyValue = uiState.enableCopyValue,
            onClickCopyAction = onClickCopyAction
        )
        // The tag uses the shared text2 colour and default style, held to one line with an
        // ellipsis.
        Text(
            text = tag,
            modifier = Modifier.setContentDesc(uiState.tagContentDescription),
            color = text2,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = textStyle.defaultStyle
        )
    }
}
