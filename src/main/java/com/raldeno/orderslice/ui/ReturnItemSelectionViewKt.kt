/*
 * Renders a return-item selection screen in Compose: a header row, a scrolling list of order
 * items, an optional notification and a submit button. ReturnItemSelectionView splits the page
 * state into header texts and display items, and hands each item to ReturnItemView. ReturnItemView
 * draws the product cell through SimpleProductView. It adds a checkbox toggle when the item is on
 * the selection page, and a return-reason row plus an AttachmentView strip when it is on the
 * entrance page. User actions travel back up only as the lambdas passed down, except the checkbox,
 * which flips the item's own MutableState in place. Scrolling is driven by a caller-owned
 * LazyListState and an error-index event.
 */
package com.raldeno.orderslice.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import coil.compose.rememberAsyncImagePainter

import com.raldeno.appkit.common.Event
import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill4
import com.raldeno.appkit.ui.compose.fill5
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.PrimaryButton
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.textRed
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.orderslice.R
import com.raldeno.orderslice.models.AttachmentUpload
import com.raldeno.orderslice.models.BoutiqueItemCellModel
import com.raldeno.orderslice.models.ReturnItemSelectionUiState
import com.raldeno.orderslice.models.ReturnItemUiState
import com.raldeno.orderslice.viewmodels.ReturnItemSelectionPage
import com.raldeno.pandakit.product.LabelSection
import com.raldeno.pandakit.ui.compose.debounceClickable

/**
 * Draws one attachment tile from the upload's bitmap, layered as toned photo, translucent overlay,
 * then either a spinner or a close icon. The tile's size, shape and clipping come entirely from
 * the modifier passed in.
 */
@Composable
private fun AttachmentItemView(
    modifier: Modifier = Modifier,
    attachment: AttachmentUpload,
    onCloseClick: () -> Unit,
) {
    Box(
        modifier = modifier, contentAlignment = Alignment.Center
    ) {
        // Modulate multiplies the photo by fill5, which tones it down before the overlay below.
        Image(
            painter = rememberAsyncImagePainter(attachment.imageBitmap),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            colorFilter = ColorFilter.tint(fill5, BlendMode.Modulate),
            contentScale = ContentScale.Crop
        )
        // A 40% fill1 layer over the photo keeps the spinner and close icon visible on light
        // images.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(fill1.copy(alpha = 0.4f))
        )

        // While isStart is true the spinner replaces the close icon, so a tile in that state
        // offers no way to remove it.
        if (attachment.isStart) {
            CircularProgressIndicator(
                modifier = Modifier.size(40.dp),
                color = fillBg.copy(alpha = 0.8f),
                strokeWidth = 3.dp
            )
        } else {
            // align(TopEnd) overrides the Box's Center content alignment for this child only,
            // pinning the icon to the tile's corner while the spinner stays centred.
            Icon(
                painter = painterResource(id = R.drawable.ic_cross_small),
                contentDescription = "",
                modifier = Modifier
                    .padding(
                        top = spacing_XXXS,
                        end = spacing_XXXS
                    )
                    .align(Alignment.TopEnd)
                    .clickNoIndication {
                        // The tile itself does not know what closing means; AttachmentView binds
                        // this to onAttachmentAdded with the upload's parentId, id and reason.
                        onCloseClick()
                    },
                tint = fillBg
            )
        }
    }
}

/**
 * Shows the required-photo title, one tile per upload in the list State, and an add tile while
 * there is room. The close action of every tile is forwarded as onAttachmentAdded(parentId, id,
 * reason). The add tile calls onAttachmentAddClick, whose meaning is set by ReturnItemView.
 */
@Composable
private fun AttachmentView(
    state: State<List<AttachmentUpload>>,
    onAttachmentAddClick: () -> Unit = {},
    onAttachmentAdded: (parentId: String, sId: String, reason: ReturnReason) -> Unit = { _, _, _ -> }
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = spacing_M),
        verticalArrangement = Arrangement.Top
    ) {
        HorizontalSpacer(height = spacing_S_PLUS)

        // The title row ends with a red asterisk, the same required marker used on the
        // return-reason row.
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.order_return_process_select_item_add_pic_title),
                style = textStyle.subtitle,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            VerticalSpacer(width = spacing_XXXS)
            Text(
                text = "*",
                color = textRed,
                style = textStyle.subtitle,
            )
        }
        HorizontalSpacer(height = spacing_S_PLUS)
        // Tiles are laid out left to right with spacing_XS_PLUS gaps. With three uploads that
        // gives three 76dp tiles and two gaps, and no add tile.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(spacing_XS_PLUS),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Building one modifier and reusing it keeps the upload tiles and the add tile the
            // same 76dp square with matching 4dp corners.
            val shape = RoundedCornerShape(4.dp)
            // background takes the shape, and clip follows it, so the cropped photo inside each
            // tile is also cut to the rounded corners.
            val modifier: Modifier =
                Modifier
                    .size(76.dp)
                    .background(fillBg, shape)
                    .clip(shape)
            // Reading state.value here during composition makes the row recompose whenever the
            // caller replaces the upload list.
            state.value.forEach { item: AttachmentUpload ->
                AttachmentItemView(modifier, item, { onAttachmentAdded(item.parentId, item.id, item.reason) })
            }
            // The add tile is shown until three attachments exist
            if (state.value.size < 3) {
                // The add tile starts from the shared modifier, so the 1dp fill5 border traces the
                // same rounded outline as the tiles beside it.
                Column(
                    modifier = modifier
                        .border(1.dp, fill5, shape)
                        .clickNoIndication {
                            onAttachmentAddClick()
                        },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_image),
                        contentDescription = ""
                    )
                    HorizontalSpacer(height = spacing_XXXS)
                    Text(text = "${stringResource(id = R.string.pandakit_general_add_photo)}")
                }
            }
        }
    }
}

/**
 * Builds preview state from mock data, a fresh list state and an error event holding null. With
 * null content the scroll effect in ReturnItemSelectionView does nothing.
 */
@Preview
@Composable
private fun ReturnEntranceViewPreview() {
    PreviewHelper()
    val state = mockReturnEntranceUiState()
    val listState = rememberLazyListState()
    val errorIndexState: MutableState<Event<Int?>> = remember { mutableStateOf(Event(null)) }
    ReturnItemSelectionView(
        uiState = state,
        itemListState = listState,
        errorIndexState = errorIndexState
    )
}

/**
 * Lays out the whole screen in a full-size column. The header sits on top, and the list is
 * weighted to take all the leftover height, so the notification and submit button stay at the
 * bottom. The LaunchedEffect after the column scrolls the list to an item index carried by
 * errorIndexState. Every callback is passed through unchanged to ReturnItemView or to the matching
 * view.
 */
@Composable
fun ReturnItemSelectionView(
    uiState: ReturnItemSelectionUiState,
    itemListState: LazyListState,
    errorIndexState: State<Event<Int?>>,
    onHeaderClick: () -> Unit = {},
    onItemSelected: (itemId: String) -> Unit = {},
    onReasonSelected: (parentId: String, reason: ReturnReason) -> Unit = { _, _ -> },
    onAttachmentAdded: (parentId: String, sId: String, reason: ReturnReason) -> Unit = { _, _, _ -> },
    onNotificationClick: () -> Unit = {},
    onSubmitClick: () -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(fillBg)
    ) {
        // getHeaderTexts yields the title, which is always shown, and an optional header text that
        // can be null.
        val (title, headerText) = uiState.getHeaderTexts()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = spacing_M,
                    vertical = spacing_XS_PLUS
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                style = textStyle.title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The fixed spacer keeps a minimum gap after the title. The weighted spacer after it
            // pushes the header text to the far end of the row.
            com.raldeno.appkit.ui.compose.view.VerticalSpacer(width = spacing_S)
            Spacer(modifier = Modifier.weight(1f))
            // With no header text the Row lambda returns early, so only the title and spacers are
            // drawn and there is nothing for onHeaderClick to attach to.
            headerText ?: return@Row
            Text(
                text = headerText,
                modifier = Modifier.clickNoIndication {
                    onHeaderClick()
                },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyle.body
            )
        }

        // weight(1f) is what lets the list fill the space between the header and the bottom
        // controls instead of measuring to its full content height.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            state = itemListState
        ) {
            val items = uiState.displayItems
            // Items are emitted by count and looked up by index, so each row's composition is tied
            // to its position in displayItems.
            this.items(items.size) { index ->
                val uiState = items[index]
                ReturnItemView(
                    uiState = uiState,
                    onItemSelected = onItemSelected,
                    onReasonSelected = onReasonSelected,
                    onAttachmentAdded = onAttachmentAdded
                )
            }
        }
        com.raldeno.appkit.ui.compose.view.HorizontalSpacer(height = spacing_M)
        // The notification row is only added on the entrance page; on other pages the spacer is
        // followed directly by the button.
        if (uiState.entrance) {
            ReturnNotificationView(
                onClick = onNotificationClick
            )
        }
        // The button label comes from the page state, so the same view serves each page with its
        // own submit text.
        PrimaryButton(
            modifier = Modifier
                .padding(horizontal = spacing_M)
                .fillMaxWidth(),
            text = uiState.submitButtonText,
            onClick = onSubmitClick
        )
        com.raldeno.appkit.ui.compose.view.HorizontalSpacer()
    }
    // The effect is keyed on the current Event object, so it restarts each time the caller stores
    // a new event in errorIndexState.
    LaunchedEffect(errorIndexState.value) {
        // peekContent returns the index or null. A null index skips the scroll, and an index such
        // as 2 animates the list until the third item is in view.
        errorIndexState.value.peekContent()?.apply {
            itemListState.animateScrollToItem(index = this)
        }
    }
}

/**
 * Draws one item with uiState.spacing above and below, and an optional divider at the end. Which
 * parts appear depends on flags on the item state: a checkbox on the selection page, and on the
 * entrance page a reason row plus attachments when the item requires them. The reason row reports
 * through onItemSelected. The add-photo tile reports through onReasonSelected, and closing an
 * attachment tile reports through onAttachmentAdded.
 */
@Composable
internal fun ReturnItemView(
    uiState: ReturnItemUiState,
    onItemSelected: (itemId: String) -> Unit,
    onReasonSelected: (parentId: String, reason: ReturnReason) -> Unit = { _, _ -> },
    onAttachmentAdded: (parentId: String, sId: String, reason: ReturnReason) -> Unit = { _, _, _ -> },
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(fillBg)
    ) {
        HorizontalSpacer(height = uiState.spacing)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = spacing_M
                )
                .then(
                    if (uiState.selectionPage) {
                        // Only on the selection page does the whole product row become clickable;
                        // elsewhere the plain Modifier keeps it inert.
                        Modifier.clickNoIndication {
                            // The toggle writes the item's MutableState directly rather than
                            // calling a parent lambda, so selection changes never pass through
                            // onItemSelected.
                            uiState.selectionState.value = !uiState.selectionState.value
                        }
                    } else {
                        Modifier
                    }
                ),
            horizontalArrangement = Arrangement.Start
        ) {
            if (uiState.selectionPage) {
                Image(
                    painter = painterResource(id = uiState.checkboxIcon),
                    contentDescription = "",
                    modifier = Modifier.size(20.dp)
                )
                VerticalSpacer(width = spacing_S)
            }
            // weight(1f) gives the product cell all the width left after the optional 20dp
            // checkbox and its spacer.
            val modifier = Modifier.weight(1f)
            val item = uiState.item
            SimpleProductView(modifier, item)
        }
        if (uiState.entrance) {
            // reasonLabel supplies the string resource and colour for the chosen reason, or for
            // its absence, as one pair.
            val (reasonTextRes, reasonColor) = uiState.reasonLabel
            HorizontalSpacer(height = spacing_S_PLUS)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = spacing_M)
                    .debounceClickable {
                        onItemSelected(uiState.item.id)
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.order_return_process_select_item_return_reason_title),
                    style = textStyle.subtitle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                VerticalSpacer(width = spacing_XXXS)
                Text(
                    text = "*",
                    color = textRed,
                    style = textStyle.subtitle
                )
                VerticalSpacer(width = spacing_S)
                // Weighted and end-aligned, the reason text sits against the chevron and is the
                // part that ellipsizes when space runs short.
                Text(
                    text = stringResource(id = reasonTextRes),
                    modifier = Modifier.weight(1f),
                    color = reasonColor,
                    textAlign = TextAlign.End,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = textStyle.body
                )
                VerticalSpacer()
                Icon(
                    painter = painterResource(id = R.drawable.ic_chevron_right_small),
                    contentDescription = "",
                    tint = fill1
                )
            }
            // Attachments are nested inside the entrance branch, so they need both entrance and
            // requiresAttachments to be true.
            if (uiState.requiresAttachments) {
                AttachmentView(
                    uiState.attachmentsState,
                    {
                        val reason = uiState.returnReasonState.value
                        if (reason != null) {
                            onReasonSelected(uiState.item.id, reason)
                        }
                    },
                    onAttachmentAdded
                )
            }
        }
        HorizontalSpacer(height = uiState.spacing)
        if (uiState.isDividerVisible) {
            // paddings unpacks into the divider's horizontal inset and its thickness.
            val (horizontalPadding, thickness) = uiState.paddings
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = horizontalPadding),
                thickness = thickness
            )
        }
    }
}

/**
 * Draws a product cell: a 60 by 80dp thumbnail, then a column with brand, size, name and quantity,
 * an optional pre-order label, and the final price. Null brand, size and name are shown as empty
 * text rather than hiding their rows, so the column keeps its row layout.
 */
@Composable
fun SimpleProductView(modifier: Modifier = Modifier, uiState: BoutiqueItemCellModel) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start
    ) {
        // The end padding of spacing_M plus spacing_XXS sets the gap between the thumbnail and the
        // text column.
        Box(
            modifier = Modifier
                .padding(top = spacing_XXS, end = spacing_M + spacing_XXS)
                .size(60.dp, 80.dp)
        ) {
            // A null imageUrl is passed on to GlideAsyncImage as an empty string instead of
            // skipping the image box.
            val thumbnailUrl = uiState.imageUrl ?: ""
            GlideAsyncImage(
                modifier = Modifier.fillMaxSize(),
                model = "${thumbnailUrl}",
            )
        }

        val size = uiState.sizeAndScale.orEmpty()
        Column(
            horizontalAlignment = Alignment.Start
        ) {
            val brandName: String = uiState.brandName.orEmpty()
            Text(
                text = brandName,
                style = LatinStyle.F15_Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = size,
                style = textStyle.body,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The name is weighted so that the quantity text keeps its natural width and the
                // name is the one that ellipsizes.
                Text(
                    text = uiState.productName.orEmpty(),
                    modifier = Modifier.weight(1f),
                    style = textStyle.body,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The material Divider fills the width and uses thickness as its height.
                // Constrained by width(1.dp), it becomes a vertical bar 1dp wide and 10dp tall
                // between the name and the quantity.
                Divider(
                    modifier = Modifier
                        .padding(horizontal = spacing_XS_PLUS)
                        .width(1.dp),
                    color = fill4,
                    thickness = 10.dp
                )
                Text(
                    text = uiState.quantityDesc,
                    style = textStyle.body,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }

            // The pre-order label is inserted between the quantity row and the price only when the
            // item is flagged as a pre-order.
            if (uiState.isPreOrder) {
                LabelSection(
                    label = stringResource(id = R.string.pandakit_preorder_label),
                    modifier = Modifier
                        .padding(vertical = spacing_XXXS)
                        .height(18.dp)
                )
            }
            // finalPrice is shown as given, with no formatting here.
            Text(
                text = uiState.finalPrice,
                style = LatinStyle.F10
            )
        }
    }
}

/**
 * Builds entrance-page state with four items. The first is unselected with WRONG_ITEM already
 * chosen. The other three are selected with no reason chosen. The last two items are identical, id
 * "3" included.
 */
private fun mockReturnEntranceUiState(): ReturnItemSelectionUiState {
    return ReturnItemSelectionUiState(
        ReturnItemSelectionPage.ENTRANCE,
        listOf(
            ReturnItemUiState(
                selectionState = mutableStateOf(false),
                returnReasonState = mutableStateOf(ReturnReason.WRONG_ITEM),
                isDividerVisible = true,
                item = BoutiqueItemCellModel(
                    "1",
                    "2tg33y",
                    "https://images.example/20/07/10/44/20071044_45246011_300.jpg",
                    "Coach",
                    "复古tooth吧额",
                    1,
                    " S 偏大",
                    "8IX",
                    "$8889.09",
                    "kdkdkdk",
                    false,
                    false,
                    null
                ),
            ),
            ReturnItemUiState(
                selectionState = mutableStateOf(true),
                returnReasonState = mutableStateOf(null),
                isDividerVisible = true,
                item = BoutiqueItemCellModel(
                    "2",
                    "2tg32253y",
                    "https://images.example/19/59/26/35/19592635_44244165_300.jpg",
                    "巴宝莉",
                    "闪闪tooth吧额",
                    1,
                    " M 偏大",
                    "8IX",
                    "$11889.09",
                    "KKGI33O3",
                    false,
                    false,
                    "$252890.09"
                ),
            ),
            ReturnItemUiState(
                selectionState = mutableStateOf(true),
                returnReasonState = mutableStateOf(null),
                isDividerVisible = true,
                item = BoutiqueItemCellModel(
                    "3",
                    "2tg32253y",
                    "https://images.example/19/59/26/35/19592635_44244165_300.jpg",
                    "普拉达",
                    "嗑嗑啦啦啦大大",
                    1,
                    " L 偏大",
                    "8IX",
                    "$11889.09",
                    "KKGI33O3",
                    false,
                    false,
                    "$252890.09"
                ),
            ),
            ReturnItemUiState(
                selectionState = mutableStateOf(true),
                returnReasonState = mutableStateOf(null),
                isDividerVisible = true,
                item = BoutiqueItemCellModel(
                    "3",
                    "2tg32253y",
                    "https://images.example/19/59/26/35/19592635_44244165_300.jpg",
                    "普拉达",
                    "嗑嗑啦啦啦大大",
                    1,
                    " L 偏大",
                    "8IX",
                    "$11889.09",
                    "KKGI33O3",
                    false,
                    false,
                    "$252890.09"
                ),
            )
        )
    )
}
