/*
 * Lays out a bottom sheet body as a full-width column: a fixed header with a single-line centered
 * title and a close icon at its end, then caller-supplied content in a vertically scrolling
 * column. Tapping the icon calls onClose, and the only state held here is the content's scroll
 * position.
 */
package com.raldeno.pandakit.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.pandakit.R

/**
 * Simple BottomSheetContainer with title, close icon and content
 */
@Composable
fun SimpleBottomSheetContainer(
    title: String,
    titleContentDescription: String? = null,
    onClose: () -> Unit,
    closeContentDescription: String? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = spacing_M)
    ) {
        // Title and icon share one Box, so they overlap in the same row and are placed by
        // alignment, not by order.
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(spacing_M)) {
            // Equal horizontal padding on both sides keeps the title centered while reserving room
            // at the end, where the close icon is drawn.
            Text(
                text = title,
                modifier = Modifier
                    .padding(horizontal = spacing_M + spacing_S)
                    .align(Alignment.Center)
                    .setContentDesc(titleContentDescription),
                    style = textStyle.title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
            )
            Image(
                painter = painterResource(id = R.drawable.ic_close),
                contentDescription = null,
                modifier = Modifier
                    .size(icon_Size_XS)
                    .align(Alignment.CenterEnd)
                    .clickNoIndication {
                        // The sheet does not dismiss itself; closing depends on what the caller
                        // does in onClose.
                        onClose()
                    }
                    .setContentDesc(closeContentDescription)
            )
        }
        // Only this inner column scrolls, so the header stays in place while long content scrolls
        // beneath it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
        ) {
            // The content runs in this ColumnScope, so the caller's children stack vertically.
            content()
        }
    }
}
