/*
 * Renders a horizontal row of product cards and keeps its scroll position per
 * HomeViewModel.currGender key. StylistRow puts StylistItemView cards in a LazyRow and wraps each
 * card's click so the caller receives that item's index. Each card first navigates to the product
 * detail page when it has a product id, then runs the callback. The row stores its first visible
 * index and offset in HomeViewModel.stylistStateMap while scrolling is idle, but not on its first
 * composition. When the map holds an entry for the current key, the row scrolls back to it.
 */
package com.raldeno.homeslice.views.stylist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.homeslice.R
import com.raldeno.homeslice.viewmodels.HomeViewModel
import com.raldeno.pandakit.navigations.ProductDetailParameter
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.recommendation.ProductDetail
import com.raldeno.pandakit.utils.ListState
import kotlinx.coroutines.launch

/**
 * Fixed card size; the square image takes the card width less padding, and the text lines share
 * the remaining height.
 */
private val STYLIST_ITEM_WIDTH = 90.dp
private val STYLIST_ITEM_HEIGHT = 170.dp

@Composable
fun StylistItemView(item: ProductDetail, clickAction: () -> Unit) {
    Box(
        modifier = Modifier
            .size(
                STYLIST_ITEM_WIDTH,
                STYLIST_ITEM_HEIGHT
            )
            .background(fill6)
            .clickable {
                // Navigation happens only when both productSummary and its id are non-null.
                item.productSummary?.id?.let { resolvedId ->
                    Navigator.current.navigate(
                        R.string.page_product_detail.pageName, ProductDetailParameter(
                            resolvedId
                        )
                    )
                }
                // Runs after any navigation call, and also runs when there is no id to navigate
                // with.
                clickAction()
            },
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(spacing_XS_PLUS),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // fillMaxWidth plus aspectRatio(1f) makes the image box square, sized to the column's
            // inner width.
            Box(
                modifier = Modifier
                    .padding(spacing_XXS)
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .background(fill6),
                contentAlignment = Alignment.Center,
            ) {
                // A Modulate tint multiplies each image pixel by fill6, so the image takes on the
                // card's background shade.
                GlideAsyncImage(
                    modifier = Modifier.fillMaxSize(),
                    model = item.imageUrl,
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.tint(fill6, BlendMode.Modulate),
                )
            }
            // Shows an empty line when either productSummary or brand is null, which keeps the
            // price rows at a consistent height.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = spacing_XXS),
                text = item.productSummary?.brand?.name.orEmpty(),
                style = LatinStyle.XS_Bold,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center,
                maxLines = 2,
            )

            // With a discount, item.price is drawn struck through in text2, with
            // item.originalPrice shown below it in item.textColor.
            if (item.hasDiscount) {
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = spacing_XXS),
                    text = item.price,
                    style = LatinStyle.F10,
                    overflow = TextOverflow.Ellipsis,
                    textAlign = TextAlign.Center,
                    textDecoration = TextDecoration.LineThrough,
                    color = text2,
                    maxLines = 1,
                )
            }

            // Shown whether or not there is a discount.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = spacing_XXS),
                text = item.originalPrice,
                style = LatinStyle.XS,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center,
                color = item.textColor,
                maxLines = 1,
            )
        }
    }
}

@Composable
fun StylistRow(
    list: List<ProductDetail>,
    clickAction: (Int) -> Unit,
) {
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // Remembered across recompositions, so only the very first idle composition is skipped.
    // Setting it to false during composition schedules one more recomposition.
    var firstLoad by remember { mutableStateOf(true) }

    LazyRow(state = listState) {
        // Spacing pattern: spacing_S before the first card, spacing_XS_PLUS between cards, and
        // spacing_S after the last. For three items this gives S, card, XS_PLUS, card, XS_PLUS,
        // card, S. A single item gets S on both sides.
        itemsIndexed(list) { index, item ->
            if (index == 0) {
                Spacer(Modifier.width(spacing_S))
            }
            StylistItemView(item = item) {
                clickAction(index)
            }
            Spacer(Modifier.width(if (index != list.lastIndex) spacing_XS_PLUS else spacing_S))
        }
    }

    // Save the scroll position once scrolling stops, skipping the initial composition
    if (!listState.isScrollInProgress) {
        // Skipping the first pass stops the not-yet-restored position (0, 0) from overwriting the
        // entry that is restored below.
        if (firstLoad) {
            firstLoad = false
        } else {
            // Overwrites any earlier entry for the same key, so only the latest idle position is
            // kept.
            HomeViewModel.stylistStateMap[HomeViewModel.currGender] =
                ListState(listState.firstVisibleItemIndex, listState.firstVisibleItemScrollOffset)
        }
    }

    // Restore the saved scroll position for the current key
    HomeViewModel.stylistStateMap[HomeViewModel.currGender]?.apply {
        // coroutineScope comes from rememberCoroutineScope and stays the same across
        // recompositions. The effect therefore runs when it enters composition, not each time the
        // stored entry changes.
        LaunchedEffect(coroutineScope) {
            launch {
                // Jumps straight to the stored index and offset, without animation.
                listState.scrollToItem(index, scrollOffset)
            }
        }
    }
}
