/*
 * Builds a return-confirmation screen: a nav bar title, then a two-column lazy grid, then a footer
 * with two buttons. ContestReturnView fills the grid by calling three LazyGridScope extensions in
 * a fixed order, so the cover image is always first, the numbered checklist items come next and
 * the notice, if present, comes last. The grid takes the leftover height of the column, which
 * keeps the footer at the bottom. Confirming goes to the caller's onConfirm, while the other
 * button pops the current Navigator entry itself.
 */
package com.raldeno.orderslice.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.NimbusStyle
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.PrimaryButton
import com.raldeno.appkit.ui.compose.SecondaryButton
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.text4
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.orderslice.R
import com.raldeno.orderslice.viewmodels.ContestReturnParameter
import com.raldeno.pandakit.content.models.ReturnConfirmModel
import com.raldeno.pandakit.ui.compose.DialogNavBar

@Composable
fun ContestReturnView(
    modifier: Modifier = Modifier,
    uiState: ContestReturnParameter,
    onConfirm: () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = spacing_M)
    ) {
        DialogNavBar(title = uiState.title)
        HorizontalSpacer(height = spacing_XS_PLUS)
        // weight(1f) gives the grid all height left after the nav bar and footer are measured.
        // With Fixed(2), each checklist item takes one cell, so items flow two per row, while
        // full-span items fill a whole row.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(spacing_M),
            verticalArrangement = Arrangement.spacedBy(spacing_S)
        ) {
            // A null image becomes an empty string, so the cover item is still emitted and still
            // takes the first row.
            coverImageView(uiState.image ?: "")
            contentItemsView(uiState.items)
            // The notice row is added only when notice is non-null; otherwise the grid ends with
            // the last checklist item.
            uiState.notice?.let {
                noticeView(it)
            }
        }

        FooterActionView(
            onConfirm = onConfirm
        )
    }
}

@Preview
@Composable
private fun ContestReturnViewPreview() {
    PreviewHelper()
    // Four items give two rows of two cells under the cover, and only the third item shows the
    // highlight tag.
    @Suppress("SpellCheckingInspection")
    val parameter = ContestReturnParameter(
        title = "鞋类退货前需要您确认",
        image = "https://cdn.example/images/cover.gif",
        items = listOf(
            ReturnConfirmModel.Item(
                content = "还原鞋撑"
            ),
            ReturnConfirmModel.Item(
                content = "还原包装纸"
            ),
            ReturnConfirmModel.Item(
                content = "鞋盒无损",
                isShowTag = true
            ),
            ReturnConfirmModel.Item(
                content = "鞋盒装入快递箱"
            )
        ),
        tipPrefix = "特别说明",
        tip = "都觉得斤斤计较家具家电第几集"
    )
    ContestReturnView(
        modifier = Modifier.background(fillBg),
        uiState = parameter,
        onConfirm = {}
    )
}

@Composable
private fun FooterActionView(onConfirm: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = spacing_S),
        horizontalArrangement = Arrangement.spacedBy(spacing_S),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Dismissal does not go through a callback: this button pops the Navigator's current entry
        // directly, while only the primary button reaches the caller.
        SecondaryButton(
            modifier = Modifier.weight(1f),
            text = stringResource(id = R.string.order_config_bottom_sheet_sec_think_cta),
            onClick = { Navigator.current.pop() }
        )
        PrimaryButton(
            modifier = Modifier.weight(1f),
            text = stringResource(id = R.string.order_bottom_sheet_general_cta),
            onClick = onConfirm
        )
    }
}

/**
 * Each cell shows index + 1, so numbering starts at 1 and follows list order across the grid. For
 * example, with four items, index 2 shows "3" in the left cell of the second item row. An empty
 * list adds no cells.
 */
private fun LazyGridScope.contentItemsView(contentItems: List<ReturnConfirmModel.Item>) {
    items(count = contentItems.count()) { index ->
        val item = contentItems[index]
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(spacing_XS),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The top padding is spacing_XXS plus half of spacing_XXXS, which moves the number
            // down relative to the body text beside it.
            Text(
                modifier = Modifier.padding(
                    top = spacing_XXS + spacing_XXXS / 2
                ),
                text = (index + 1).toString(),
                color = text4,
                style = NimbusStyle.S
            )
            // weight(1f) lets the content take only the width left after the number and tag. Long
            // content is cut to one line with an ellipsis instead of pushing the tag out of the
            // cell.
            Text(
                modifier = Modifier.weight(1f),
                text = item.content ?: "",
                style = textStyle.body,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // isShowTag is nullable, and only an explicit true shows the tag; both null and false
            // hide it.
            if (item.isShowTag == true) {
                Text(
                    modifier = Modifier
                        .border(0.5.dp, fill1, RoundedCornerShape(2.dp))
                        .padding(horizontal = spacing_XS, vertical = spacing_XXXS),
                    text = stringResource(id = R.string.order_config_bottom_sheet_highlight),
                    style = textStyle.caption,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}

private fun LazyGridScope.coverImageView(cover: String) {
    // A span of 2 makes the cover fill a whole row of the two-column grid.
    item(span = { GridItemSpan(2) }) {
        // Padding is applied before height, so the image area is 184dp tall and the bottom padding
        // is added below it.
        GlideAsyncImage(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = spacing_S_PLUS)
                .height(184.dp),
            model = cover
        )
    }
}

private fun LazyGridScope.noticeView(notice: AnnotatedString) {
    // The notice also spans both columns, so the divider runs under both columns of the last item
    // row.
    item(span = { GridItemSpan(2) }) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            HorizontalDivider()
            // The top padding is spacing_M plus spacing_S_PLUS and the bottom padding is spacing_S
            // plus spacing_XS_PLUS; the notice text keeps any styling carried by its
            // AnnotatedString.
            Text(
                modifier = Modifier
                    .padding(
                        top = spacing_M + spacing_S_PLUS,
                        bottom = spacing_S + spacing_XS_PLUS
                    ),
                text = notice
            )
        }
    }
}
