/*
 * Draws the default category tab as a three-column lazy grid of banners, a hot-brands block and
 * hot-category cells, or an error page when recommendations failed. DefaultTabView reads
 * everything from the ui state, restores the grid's scroll position from uiState.listState and
 * writes it back when it leaves composition. Impressions are reported two ways: a lifecycle-driven
 * helper over grid items, and a scroll-driven pass where getImpressBrands filters brand positions
 * reported by HotBrands. HotCategoryView gives each cell side padding by its column, and
 * HotCategorySkeleton fills one row while recommendations are not yet a Success.
 */
package com.raldeno.categoryslice.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemInfo
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.appkit.ui.utils.getImageBitmapState
import com.raldeno.categoryslice.analytics.CategoryAspect
import com.raldeno.categoryslice.analytics.DefaultTabModule
import com.raldeno.categoryslice.automation.CategoryContentDescription
import com.raldeno.pandakit.ui.compose.ErrorPage
import com.raldeno.pandakit.ui.compose.HotBrands
import com.raldeno.pandakit.utils.ImpressionHelperItem
import com.raldeno.pandakit.utils.ListState
import com.raldeno.pandakit.utils.isMoreThanHalfVisible

/**
 * Column count of the grid, used for GridCells, the skeleton repeat count and the column lookup in
 * getPaddingHorizontal.
 */
private const val LINE_CELL_COUNT = 3
const val MAX_HOT_CATEGORIES = 9

/**
 * Callers get clicks and impressions only through the lambdas; onClickRetry receives the hot brand
 * title as title and the hot category title as tabName, in that order.
 */
@Composable
internal fun DefaultTabView(
    modifier: Modifier = Modifier,
    uiState: DefaultTabUiState?,
    onBannerClick: (BannerUiState) -> Unit = {},
    onHotBrandClick: (String) -> Unit = {},
    onHotCategoryClick: (HotCategoryUiState) -> Unit = {},
    onClickRetry: (title: String?, tabName: String?) -> Unit,
    onImpressItem: (List<Any>) -> Unit,
) {
    // A null state renders nothing at all, not even the error page or skeleton.
    if (uiState == null) {
        return
    }

    val recommendationState by uiState.recommendations

    // Failure replaces the whole grid, so no scroll state or impression tracking is set up in that
    // branch.
    if (recommendationState.isFailure) {
        ErrorPage(
            alignment = BiasAlignment(0f, -0.1f),
            onClickBtn = {
                onClickRetry(
                    uiState.hotBrandTitle,
                    uiState.hotCategoryTitle
                )
            }
        )
    } else {
        val listState = uiState.listState

        // The saved index and offset are only read when the grid state is first created; later
        // changes to uiState.listState do not move the grid.
        val gridState = rememberLazyGridState(
            initialFirstVisibleItemIndex = listState.index,
            initialFirstVisibleItemScrollOffset = listState.scrollOffset,
        )

        // Keyed on Unit, so it is set up once; the dispose callback stores the final position so
        // the next composition of this view starts where the user left off.
        DisposableEffect(Unit) {
            onDispose {
                uiState.listState = ListState(
                    gridState.firstVisibleItemIndex,
                    gridState.firstVisibleItemScrollOffset
                )
            }
        }

        // Null whenever the HOT_BRAND item is not among the visible items; derivedStateOf only
        // signals when this y value itself changes, not on every layout pass.
        val brandsOffsetY by remember {
            derivedStateOf {
                gridState.layoutInfo.visibleItemsInfo.firstOrNull { it.key == DefaultTabModule.HOT_BRAND }?.offset?.y
            }
        }

        // Filled by HotBrands through onBrandsPositioned with pairs of brand index and that
        // brand's offset within the brands block.
        var brandsInRange by remember { mutableStateOf<List<Pair<Int, IntOffset>>>(listOf()) }

        // Fixed pixel offset added to each brand's y before the viewport check; spacing_M equals
        // the top padding given to HotBrands below.
        val positionDiff = with(LocalDensity.current) {
            (spacing_M + 22.dp + spacing_S_PLUS).roundToPx()
        }

        // if scroll, trigger impression calculation again
        LaunchedEffect(brandsOffsetY) {
            // Restarts each time the brands block moves; brandsInRange is read as it is at that
            // moment, so a change to it alone does not trigger a new pass.
            val impressList = getImpressBrands(
                brandsInRange,
                brandsOffsetY,
                positionDiff,
                gridState
            )
            // Skipped only when the brands block is off screen; an empty list, when no brand falls
            // in the viewport, is still passed on.
            impressList?.let {
                onImpressItem(it)
            }
        }

        // On resume, the hot brand item counts as visible as soon as any part of it is laid out,
        // while every other item must be more than half visible; each item is reported by its grid
        // key.
        ImpressionHelperItem(
            event = Lifecycle.Event.ON_RESUME,
            listState = gridState,
            isVisible = { item: LazyGridItemInfo ->
                item.key == DefaultTabModule.HOT_BRAND || gridState.isMoreThanHalfVisible(item)
            },
            converter = { key },
            onImpressed = {
                onImpressItem(it)
            }
        )

        // Item order is banners, hot brands, category header and cells, then bottom spacing; every
        // item except category cells spans all three columns.
        LazyVerticalGrid(
            modifier = modifier,
            columns = GridCells.Fixed(LINE_CELL_COUNT),
            state = gridState,
        ) {
            // top banner
            uiState.banners
                ?.takeIf { it.isNotEmpty() }
                ?.let { topBanners ->
                    itemsIndexed(
                        topBanners,
                        key = { index, _ -> "banner_$index" },
                        span = { _, _ -> GridItemSpan(maxLineSpan) }
                    ) { _, banner ->
                        Text(
                            banner.title,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { onBannerClick(banner) }
                        )
                    }
                }

            // hot brands
            val recommendations = recommendationState
            // Any state other than Success (failure was handled above) shows the skeleton row
            // instead of brands and categories.
            if (recommendations is Result.Success) {
                val hotBrands = recommendations.value.hotBrands
                val hotCategories = recommendations.value.hotCategories

                // brand
                val brandTitle = uiState.hotBrandTitle
                // The brand block needs both a non-blank title and at least one brand.
                if (!brandTitle.isNullOrBlank() && hotBrands.isNotEmpty()) {
                    // This key is what brandsOffsetY and the impression visibility check look for,
                    // so it must stay DefaultTabModule.HOT_BRAND.
                    item(
                        key = DefaultTabModule.HOT_BRAND,
                        span = { GridItemSpan(maxLineSpan) }
                    ) {
                        // A click reports the brand's brandId, looked up by the index HotBrands
                        // passes back.
                        HotBrands(
                            modifier = Modifier.padding(top = spacing_M),
                            title = brandTitle,
                            brands = hotBrands,
                            onBrandsPositioned = { brandsInRange = it },
                        ) { index ->
                            onHotBrandClick(hotBrands[index].brandId)
                        }
                    }
                }

                // category
                val categoryTitle = uiState.hotCategoryTitle
                // The header and cells appear together only when the title is non-blank and the
                // list is non-empty.
                if (!categoryTitle.isNullOrBlank() && hotCategories.isNotEmpty()) {
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        Text(categoryTitle)
                    }
                    // Because every earlier item spans the full row, category cell index N always
                    // lands in column N % 3; index 4, for example, is the middle cell of the
                    // second row.
                    itemsIndexed(
                        hotCategories,
                        key = { index, _ -> "hot_category_$index" }
                    ) { index, category ->
                        HotCategoryView(
                            modifier = Modifier.clickable { onHotCategoryClick(category) },
                            index = index,
                            uiState = category,
                        )
                    }
                }
            } else {
                // skeleton for category
                item(span = { GridItemSpan(maxLineSpan) }) {
                    // One full-width item holding three equally weighted placeholders, matching
                    // one row of category cells.
                    Row {
                        repeat(LINE_CELL_COUNT) {
                            HotCategorySkeleton(
                                modifier = Modifier.weight(1f)
                            )
                        }
                    }
                }
            }

            // bottom spacing
            item(span = { GridItemSpan(maxLineSpan) }) {
                // Keeps spacing_M below the last content row.
                Spacer(modifier = Modifier.height(spacing_M))
            }
        }
    }
}

/**
 * Placeholder matching a category cell's shape: a square fill6 tile and a 40 by 12 dp fill6 bar
 * where the title goes, followed by a fixed spacer instead of column-based padding.
 */
@Composable
fun HotCategorySkeleton(
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.padding(top = spacing_S, bottom = spacing_XS),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .padding(horizontal = spacing_XXXS)
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .background(fill6)
            )

            Box(
                modifier = Modifier
                    .padding(top = spacing_XS_PLUS)
                    .width(40.dp)
                    .height(12.dp)
                    .background(fill6)
            )
        }

        VerticalSpacer(spacing_XS_PLUS)
    }
}

/**
 * Shows one skeleton row of three cells, as the grid draws it while loading.
 */
@Preview
@Composable
fun HotCategorySkeletonPreview() {
    Row(
        horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically
    ) {
        for (i in 0 until LINE_CELL_COUNT) {
            HotCategorySkeleton(
                modifier = Modifier.weight(1f)
            )
        }
    }
}

/**
 * One hot-category cell: a square image tile with the title centered under it, padded on each side
 * according to its column from index.
 */
@Composable
internal fun HotCategoryView(
    modifier: Modifier = Modifier,
    index: Int = 0,
    uiState: HotCategoryUiState,
) {
    // First value goes before the cell content, second after it.
    val paddingDp: Pair<Dp, Dp> = getPaddingHorizontal(index)

    Row(
        modifier = modifier.padding(top = spacing_S, bottom = spacing_XS),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        VerticalSpacer(paddingDp.first)

        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Square tile that takes the column's width minus spacing_XXXS on each side.
            Box(
                modifier = Modifier
                    .padding(horizontal = spacing_XXXS)
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .background(fill6)
            ) {
                // Without a media link, or before the bitmap is ready, the box shows only its
                // fill6 background.
                val cat = uiState.mediaLink?.let {
                    getImageBitmapState(it).value
                }

                cat?.let {
                    Image(
                        bitmap = it,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .background(fillBg),
                    )
                }
            }

            // Titles wrap to at most two lines and end in an ellipsis; the content description is
            // a fixed automation tag, the same for every cell.
            Text(
                text = uiState.title,
                modifier = Modifier
                    .padding(top = spacing_XS_PLUS)
                    .setContentDesc(CategoryContentDescription.TV_DEFAULT_TAB_HOT_CATEGORY_NAME.value),
                style = textStyle.S,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }

        VerticalSpacer(paddingDp.second)
    }
}

/**
 * Maps a cell index to its column. For example, index 5 gives 5 % 3 = 2, the last column, so the
 * pair is (0.dp, spacing_S_PLUS); index 3 gives column 0 and (spacing_S_PLUS, 0.dp).
 */
private fun getPaddingHorizontal(index: Int): Pair<Dp, Dp> {
    return when (index % LINE_CELL_COUNT) {
        // first, left spacing=S_PLUS, right=0
        0 -> Pair(spacing_S_PLUS, 0.dp)
        // middle, left spacing=XSPlus, right=XSPlus
        1 -> Pair(spacing_XS_PLUS, spacing_XS_PLUS)
        // last, left spacing=0, right=S_PLUS
        else -> Pair(0.dp, spacing_S_PLUS)
    }
}

/**
 * Forwards a click with its row, column and content to the CategoryAspect instance from aspectOf.
 */
internal fun analytic_onTabContentClicked(row: Int, column: Int, content: Any) {
    CategoryAspect.aspectOf().tagContentClick(row, column, content)
}

/**
 * Returns null when the brands block is not visible, otherwise the brands whose adjusted y falls
 * within the viewport, both ends inclusive. For example, with block offset 100, topOffset 60 and
 * viewportEndOffset 800, a brand at y 200 gives 360 and is kept, while one at y 700 gives 860 and
 * is dropped.
 */
private fun getImpressBrands(
    brandsInRange: List<Pair<Int, IntOffset>>,
    brandsOffsetY: Int?,
    topOffset: Int,
    gridState: LazyGridState,
): List<Pair<DefaultTabModule, Int>>? {
    return brandsOffsetY?.let { offset ->
        brandsInRange.filter { (_, intOffSet) ->
            val y = intOffSet.y + offset + topOffset
            val viewportEndOffset = gridState.layoutInfo.viewportEndOffset
            (y >= 0) && (y <= viewportEndOffset)
        }.map {
            // Each kept brand becomes HOT_BRAND paired with its brand index, the form
            // onImpressItem receives.
            Pair(DefaultTabModule.HOT_BRAND, it.first)
        }
    }
}
