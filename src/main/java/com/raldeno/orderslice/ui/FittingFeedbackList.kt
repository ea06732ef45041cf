/*
 * Draws a paged, lazily loaded list of fitting feedback groups with Jetpack Compose. Each group
 * shows a header with its date and order code, followed by one row per product.
 * FeedingFeedbackList reads the groups, the scroll state and the selected index from
 * FittingFeedbackListViewModel. A trailing lazy item asks the view model for the next page while
 * the last group is not marked as the last page. Button taps and rows flagged for an automatic
 * comment dialog both go back to the caller through onButtonClick.
 */
package com.raldeno.orderslice.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.ButtonSize
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.SecondaryButton
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.getImageBitmapState
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.orderslice.OrderContentDescription
import com.raldeno.orderslice.R
import com.raldeno.orderslice.models.FittingFeedbackItemModel
import com.raldeno.orderslice.models.FittingFeedbackModel
import com.raldeno.orderslice.viewmodels.FittingFeedbackListViewModel

@Composable
internal fun FeedingFeedbackList(
    viewModel: FittingFeedbackListViewModel,
    onButtonClick: (FittingFeedbackItemModel) -> Unit
) {
    // The observed value only acts as a gate: nothing is drawn until pageLiveData has a value.
    // Each new emission recomposes this function, so feedbackModels is read again.
    val pageLiveData = viewModel.pageLiveData.observeAsState()
    pageLiveData.value ?: return
    // The same object is scrolled at the end of this function, so the list and the scroll call
    // must share viewModel.listState.
    val listState = viewModel.listState
    LazyColumn(
        state = listState,
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(fillBg)
    ) {
        // Each lazy item is a whole group, not a product row. With 3 groups, lazy indices 0 to 2
        // are the groups and 3 is the trailing loader item.
        itemsIndexed(viewModel.feedbackModels) { _, feedbackModel ->
            Header(feedbackModel)
            feedbackModel.items.forEachIndexed { index, item ->
                FittingFeedbackListItem(item, onButtonClick)
                // With 3 items, dividers follow indices 0 and 1 only, because the thick group
                // divider below closes the block.
                if (index != feedbackModel.items.size - 1) { // no divider in last item
                    Divider(
                        modifier = Modifier.padding(horizontal = spacing_M),
                        color = fill6,
                        startIndent = 0.dp,
                    )
                }
            }
            // A thicker full-width divider of thickness spacing_XS_PLUS separates one group from
            // the next.
            Divider(
                modifier = Modifier,
                color = fill6,
                startIndent = 0.dp,
                thickness = spacing_XS_PLUS
            )
        }
        // A lazy item is composed only when it scrolls into view, so this effect runs when the
        // user reaches the end of the list.
        item {
            // Keyed on the group count, so the effect restarts after a page appends groups. If a
            // load adds no groups, the key is unchanged and the effect does not rerun while the
            // item stays visible.
            LaunchedEffect(viewModel.feedbackModels.size) {
                // With an empty list, lastOrNull gives null and no page is requested.
                viewModel.feedbackModels.lastOrNull()?.let { lastFeedbackModel ->
                    if (lastFeedbackModel.isLastPage.not()) {
                        viewModel.loadNextPage()
                    }
                }
            }
        }
    }
    // The index counts lazy items, so it refers to a group position (plus the trailing item), not
    // to a product row.
    val lastIndex = viewModel.selectedIndex.value
    if (lastIndex != null) {
        // Keyed on Unit, so the scroll runs once when this branch enters composition. A later
        // change to a different non-null index does not restart it.
        LaunchedEffect(Unit) {
            viewModel.listState.animateScrollToItem(lastIndex)
        }
    }
}

@Composable
private fun FittingFeedbackListItem(item: FittingFeedbackItemModel, onButtonClick: (FittingFeedbackItemModel) -> Unit) {
    Row(
        modifier = Modifier
            .padding(horizontal = spacing_M)
            .padding(top = spacing_S, bottom = spacing_S_PLUS)
            .fillMaxWidth()
            .height(94.dp),
        horizontalArrangement = Arrangement.Start
    ) {
        Box(
            modifier = Modifier
                .width(60.dp)
                .height(84.dp)
                .padding(spacing_XXS)
        ) {
            // A null imageUrl is passed as an empty string. The 60 by 84 box keeps its size while
            // no bitmap is available, so rows do not shift when images arrive.
            val imageBitmapState = getImageBitmapState(item.imageUrl.orEmpty())
            imageBitmapState.value?.let {
                Image(
                    bitmap = it, contentDescription = null, contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .fillMaxSize()
                        .setContentDesc(OrderContentDescription.IV_PRODUCT.value)
                )
            }
        }
        Spacer(
            modifier = Modifier.width(spacing_M + spacing_XS_PLUS)
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = item.brandName.orEmpty(),
                modifier = Modifier.setContentDesc(OrderContentDescription.TV_BRAND_NAME.value),
                style = LatinStyle.M_Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = item.productName.orEmpty(),
                modifier = Modifier.setContentDesc(OrderContentDescription.TV_PRODUCT_NAME.value),
                style = textStyle.body,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Spacer(modifier = Modifier.height(spacing_S))
            // The button has a fixed 74 by 32 size, so long btnStr values must fit within it.
            SecondaryButton(
                text = item.btnStr,
                onClick = {
                    onButtonClick(item)
                },
                modifier = Modifier
                    .size(74.dp, 32.dp)
                    .setContentDesc(item.btnContentDescription.value),
                size = ButtonSize.S,
            )
        }
    }
    // This runs during composition on the mutable item model. Clearing the flag before the
    // callback makes later recompositions of this row skip the call, so the dialog opens once per
    // flagged item.
    if (item.requireAutoCommentDialog) {
        item.requireAutoCommentDialog = false
        onButtonClick(item)
    }
}

@Composable
private fun Header(feedbackModel: FittingFeedbackModel) {
    Row(
        modifier = Modifier
            .padding(horizontal = spacing_M)
            .height(45.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painterResource(R.drawable.ic_document),
            contentDescription = null,
            modifier = Modifier
                .size(20.dp)
                .setContentDesc(OrderContentDescription.IV_BOX.value)
        )
        // weight(1f) gives the date all the leftover width, which pushes the order code to the
        // right edge of the row.
        Text(
            text = feedbackModel.date.orEmpty(),
            modifier = Modifier
                .padding(start = spacing_XS_PLUS)
                .weight(1f)
                .setContentDesc(OrderContentDescription.TV_DATE.value),
            style = textStyle.body
        )
        // orderId is inserted into the localized order code template.
        Text(
            text = localizedString(R.string.order_order_list_order_code, feedbackModel.orderId),
            modifier = Modifier.setContentDesc(OrderContentDescription.TV_ORDER_ID.value),
            style = textStyle.caption,
            color = text2
        )
    }
    Divider(
        modifier = Modifier.padding(horizontal = spacing_M),
        color = fill6,
        startIndent = 0.dp,
    )
}
