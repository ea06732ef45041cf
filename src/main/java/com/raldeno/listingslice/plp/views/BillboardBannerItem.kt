/*
 * Shows a swipeable billboard built from a BillboardBannerCollectionModel. Each page draws a cover
 * image, then a dark radial gradient over it, then a centered title. The page currently shown is
 * written back into the model's index, and the pager starts from that index, so a recreated item
 * reopens on the same page. Taps pass the item and its page index to the caller. Each page's
 * layout coordinates go to analytics_onBillboardImpressed, and two previews cover the multi-page
 * and single-page cases.
 */
package com.raldeno.listingslice.plp.views

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.utils.getImageBitmapState
import com.raldeno.appservice.models.GenderType
import com.raldeno.listingslice.plp.models.BannerItem
import com.raldeno.listingslice.plp.models.BillboardBannerCollectionModel
import com.raldeno.pandakit.ui.compose.HorizontalPagerIndicator
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState

@OptIn(ExperimentalPagerApi::class)
@Composable
fun BillboardBannerItem(itemModel: BillboardBannerCollectionModel, onItemClicked: (item: BannerItem, index: Int) -> Unit) {
    // The starting page comes from itemModel.index, so the model is the only place the position
    // survives once this pager state is discarded.
    val pagerState = rememberPagerState(initialPage = itemModel.index)
    // Keyed on currentPage, this effect reruns after every page change and records it. For
    // example, swiping from page 0 to page 1 sets itemModel.index to 1.
    LaunchedEffect(pagerState.currentPage) {
        itemModel.index = pagerState.currentPage
    }
    Box {
        // getOrNull skips drawing a page if the index is no longer valid for the list.
        // remember(index) keeps one positioning lambda per page, so the modifier is not rebuilt on
        // every recomposition.
        HorizontalPager(count = itemModel.bannerItems.size, state = pagerState) { index ->
            itemModel.bannerItems.getOrNull(index)?.let { item ->
                Box(
                    modifier = Modifier
                        .clickNoIndication(
                            onClick = { onItemClicked(item, index) }
                        )
                        .onGloballyPositioned(
                            remember(index) {
                                { coordinates: LayoutCoordinates -> analytics_onBillboardImpressed(index, coordinates) }
                            }
                        )
                ) {
                    // The bitmap state is empty until the image loads, so the gradient and title
                    // may appear before the image does.
                    val state = getImageBitmapState(item.coverUrl)
                    state.value?.let { bitmap ->
                        Image(
                            bitmap = bitmap,
                            modifier = Modifier.fillMaxSize().padding(horizontal = spacing_S + spacing_M),
                            contentDescription = null
                        )
                    }

                    // This box is declared after the image, so it draws on top of it and darkens
                    // the picture behind the title.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Brush.radialGradient(gradientColors))
                    )

                    // A null title is shown as empty text.
                    Text(
                        text = item.title ?: "",
                        modifier = Modifier.align(
                            Alignment.Center
                        ).padding(horizontal = spacing_S_PLUS),
                        fontSize = 28.sp,
                        color = text3,
                        textAlign = TextAlign.Center,
                        style = textStyle.title
                    )
                }
            }
        }
        // takeIf returns null for 0 or 1 pages, so the indicator only appears when there are at
        // least two pages to swipe between.
        itemModel.bannerItems.size.takeIf { it > 1 }?.let {
            HorizontalPagerIndicator(
                modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = spacing_S),
                count = it,
                selected = pagerState.currentPage
            )
        }
    }
}

// Empty on purpose: ProductListingFragmentAspect is woven in after this call to track billboard impressions.
fun analytics_onBillboardImpressed(index: Int, layoutCoordinates: LayoutCoordinates) {
}

/**
 * The list is built once on first use. The radial gradient runs from black at 0.2 alpha in the
 * center to 0.1 alpha at its edge.
 */
private val gradientColors: List<Color> by lazy { listOf(0.2f, 0.1f).map { Color.Black.copy(alpha = it) } }

@Composable
@Preview
private fun BillboardBannerItemPreview() {
    // Two items, so this preview shows the page indicator.
    BillboardBannerItem(
        BillboardBannerCollectionModel(
            listOf(
                BannerItem("", "Gucci 收藏榜", null, GenderType.MAN),
                BannerItem("", "Gucci GucciGucciGucci 热卖榜", null, GenderType.MAN)
            )
        )
    ) { _, _ -> }
}

@Composable
@Preview
private fun OnePagePreview() {
    // A single item, so the indicator stays hidden.
    BillboardBannerItem(
        BillboardBannerCollectionModel(
            listOf(
                BannerItem("", "Gucci 收藏榜", null, GenderType.MAN)
            )
        )
    ) { _, _ -> }
}
