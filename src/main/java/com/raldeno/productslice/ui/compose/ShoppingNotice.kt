/*
 * Renders a product-page shipping section: a title, then one collapsible row per entry in
 * foldableItems, and optionally a customer-service block. Fold state lives outside, in a
 * State<Set<FoldableItem>> of unfolded items. ShoppingNotice reads that set for each row to derive
 * isFolded. A header tap only reports the requested change through onModifyFoldState, so the
 * caller must update the set for anything to change. Each row's position in the list is passed as
 * index into the automation content descriptions.
 */
package com.raldeno.productslice.ui.compose

import androidx.annotation.StringRes
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.pandakit.automation.withIndex
import com.raldeno.pandakit.ui.compose.CustomerService
import com.raldeno.productslice.R
import com.raldeno.productslice.automation.ProductDetailContentDescription
import com.raldeno.productslice.model.CustomClearance
import com.raldeno.productslice.model.DeliveryNotice
import com.raldeno.productslice.model.FoldableItem
import com.raldeno.productslice.model.NoticeUiModel
import com.raldeno.productslice.model.PriceDisclaimer
import com.raldeno.productslice.model.Reassurance

/**
 * The order here fixes both the on-screen order and the index each row gets, so Reassurance is 0
 * and PriceDisclaimer is 3; reordering changes the automation content descriptions.
 */
private val foldableItems = listOf(Reassurance, CustomClearance, DeliveryNotice, PriceDisclaimer)

/**
 * Draws a small filled dot in the text1 colour, followed by body-styled text.
 */
@Composable
private fun BulletPoint(text: String, modifier: Modifier = Modifier) {
    Row(modifier = modifier) {
        // The Row keeps its default top alignment, so the 3dp dot stays 10dp below the top of the
        // row beside the text even when the text wraps onto several lines.
        Canvas(
            Modifier
                .padding(end = spacing_XS_PLUS)
                .padding(top = 10.dp)
                .size(3.dp)
        ) {
            drawCircle(color = text1)
        }
        Text(text = text, style = textStyle.body)
    }
}

/**
 * Collapsible section with a clickable header that shows the item title and a chevron. It holds no
 * fold state of its own: isFolded comes from the caller, and a tap passes the opposite value back.
 */
@Composable
private fun FoldableItem(
    index: Int,
    isFolded: Boolean,
    item: FoldableItem,
    onModifyFoldState: (FoldableItem, Boolean) -> Unit,
    content: @Composable ColumnScope.() -> Unit = {}
) {
    // The chevron turns to 180 degrees when the row is open and back to 0 when it is folded,
    // animating on each change of isFolded.
    val rotation = animateFloatAsState(targetValue = if (isFolded) 0F else 180F)
    // animateContentSize animates the column's height as the content appears or disappears.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize()
    ) {
        // Tapping anywhere on the header, with no ripple, calls onModifyFoldState with the item
        // and !isFolded, so for an open row the second argument is true.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = spacing_S)
                .clickNoIndication { onModifyFoldState(item, !isFolded) },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier
                    .weight(1F)
                    .setContentDesc(ProductDetailContentDescription.TV_SHIPPING_TITLE.withIndex(index)),
                text = stringResource(item.title)
            )

            Image(
                modifier = Modifier
                    .size(icon_Size_XS)
                    .rotate(rotation.value)
                    .setContentDesc(ProductDetailContentDescription.BTN_SHIPPING_TOGGLE.withIndex(index)),
                painter = painterResource(id = R.drawable.ic_chevron_down_small),
                contentDescription = null
            )
        }
        // Content is composed only while the row is unfolded, followed by a spacing_M gap; the
        // divider below is drawn in both states.
        if (!isFolded) {
            content()
            HorizontalSpacer(spacing_M)
        }
        HorizontalDivider()
    }
}

/**
 * Underlined find-out-more link preceded by a spacer of its default size; it is called inside a
 * row's content lambda, so both are emitted into that row's column.
 */
@Composable
private fun MoreInfo(
    index: Int,
    onClick: () -> Unit
) {
    // The span style is given no range, so the underline covers the whole string.
    val text = AnnotatedString(
        stringResource(R.string.product_pdp_findOutMore),
        SpanStyle(textDecoration = TextDecoration.Underline)
    )
    HorizontalSpacer()
    Text(
        modifier = Modifier
            .clickNoIndication(onClick = onClick)
            .setContentDesc(
                ProductDetailContentDescription.BTN_SHIPPING_LINK.withIndex(index)
            ),
        text = text,
        style = textStyle.body,
    )
}

/**
 * model is optional; when it is null, or its policy strings are null, the matching Reassurance
 * bullets are skipped while the fixed middle bullet remains.
 */
@Composable
internal fun ShoppingNotice(
    model: NoticeUiModel? = null,
    unFoldItems: State<Set<FoldableItem>>,
    showCustomerService: Boolean = false,
    ignoreItem: (FoldableItem) -> Unit = { _ -> },
    onModifyFoldState: (FoldableItem, Boolean) -> Unit
) {
    Column(Modifier.padding(horizontal = spacing_M)) {
        Text(
            modifier = Modifier.padding(top = spacing_M, bottom = spacing_S_PLUS),
            text = stringResource(id = R.string.product_pdp_shippingAndFreeReturns),
            style = textStyle.title,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        // Reading unFoldItems.value here ties recomposition to the set: a row is folded unless its
        // item is in the set, so an empty set folds every row.
        foldableItems.forEachIndexed { index, item ->
            FoldableItem(
                index = index,
                isFolded = !unFoldItems.value.contains(item),
                item = item,
                onModifyFoldState = onModifyFoldState
            ) {
                when (item) {
                    // Reassurance shows up to three bullets; only the fixed middle one carries the
                    // TV_SHIPPING_CONTENT tag.
                    Reassurance -> {
                        model?.shippingPolicy?.let { BulletPoint(it) }
                        BulletPoint(
                            modifier = Modifier.setContentDesc(
                                ProductDetailContentDescription.TV_SHIPPING_CONTENT.withIndex(index)
                            ),
                            text = stringResource(R.string.product_pdp_reassuranceUSP2)
                        )
                        model?.returnPolicy?.let { BulletPoint(it) }
                    }

                    CustomClearance -> ShoppingNoticeContent(
                        index,
                        R.string.product_pdp_customClearanceTipsContent
                    )

                    PriceDisclaimer -> ShoppingNoticeContent(
                        index,
                        R.string.product_product_info_promise_price_content
                    )

                    DeliveryNotice -> ShoppingNoticeContent(
                        index,
                        R.string.product_pdp_deliveryNoticeContent
                    )
                }

                // Every row except PriceDisclaimer ends with the link; tapping it passes the row's
                // item to ignoreItem, which by default does nothing.
                if (item != PriceDisclaimer) {
                    MoreInfo(index) {
                        ignoreItem(item)
                    }
                }
            }
        }
        HorizontalSpacer(spacing_M)
        // Customer service is drawn only when showCustomerService is true, and it is off by
        // default.
        if (showCustomerService) {
            CustomerService(modifier = Modifier.padding(bottom = spacing_M))
        }
    }
}

/**
 * Single body-text block for the rows other than Reassurance, tagged with the row index; for
 * example, DeliveryNotice, third in foldableItems, is tagged with index 2.
 */
@Composable
private fun ShoppingNoticeContent(
    index: Int,
    @StringRes textRes: Int
) = Text(
    modifier = Modifier.setContentDesc(ProductDetailContentDescription.TV_SHIPPING_CONTENT.withIndex(index)),
    text = stringResource(textRes),
    style = textStyle.body
)

@Preview
@Composable
private fun ShoppingNoticePreview() {
    PreviewHelper()
    // The preview starts with only Reassurance open.
    val state = remember { mutableStateOf(setOf<FoldableItem>(Reassurance)) }
    val model = NoticeUiModel(shippingPolicy = "Test shipping policy")
    // The callback treats a true second argument as removal from the unfolded set. Tapping the
    // open Reassurance row sends (Reassurance, true), so the set becomes empty and the row folds.
    // Tapping it again sends false, which adds it back.
    ShoppingNotice(
        model = model,
        unFoldItems = state,
        showCustomerService = true,
        onModifyFoldState = { item, isAdd ->
            state.value = if (isAdd) state.value - item else state.value + item
        }
    )
}
