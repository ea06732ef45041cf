/*
 * Renders a horizontally paging brand-story carousel with a row of brand-name tabs beneath it, and
 * shows placeholder pages until stories arrive. BrandStoryModule owns a PagerState and a
 * LazyListState that start at the same index and both count Int.MAX_VALUE items, so a pager page
 * number and a tab item number refer to the same story once realIndex folds them into the list.
 * BrandStoryTabs keeps the two states in step in both directions, and a shared switching flag
 * stops BrandStoryModule from reporting intermediate pages while a tapped tab animates. Each
 * BrandStoryPage shows a cover, text, a rotating product image and an animated call-to-action
 * arrow.
 */
package com.raldeno.homeslice.views.brandstory

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.LatinStyle
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.utils.getImageBitmapState
import com.raldeno.appservice.content.BWAsset
import com.raldeno.homeslice.analytics.BrandStoryInteractionType
import com.raldeno.homeslice.models.BrandStoryPageUiState
import com.raldeno.homeslice.models.BrandStoryRevampUiState
import com.raldeno.pandakit.content.models.getSource
import com.raldeno.pandakit.ui.compose.MultiLinePlaceholderInfo
import com.raldeno.pandakit.ui.compose.TextWithPlaceholder
import com.raldeno.pandakit.ui.compose.fling.rememberFlingBehaviorModifier
import com.raldeno.pandakit.ui.compose.realIndex
import com.google.accompanist.pager.HorizontalPager
import dev.chrisbanes.snapper.ExperimentalSnapperApi
import com.google.accompanist.pager.PagerDefaults
import com.google.accompanist.pager.PagerScope
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.calculateCurrentOffsetForPage
import com.google.accompanist.pager.rememberPagerState
import com.google.accompanist.placeholder.placeholder
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import java.util.UUID
import com.raldeno.homeslice.R

/**
 * Width over height, so the brand cover is drawn portrait, taller than it is wide.
 */
private const val BRAND_COVER_ASPECT_RATIO = 9f / 16f
/**
 * Share of the page's width given to the brand cover; the right-hand layers take the rest.
 */
private const val BRAND_COVER_WIDTH_FRACTION = 0.5504587f
/**
 * Product covers are also portrait, 3 wide to 4 tall, sized against the right column's width.
 */
private const val PRODUCT_COVER_ASPECT_RATIO = 3f / 4f
private const val PRODUCT_COVER_WIDTH_FRACTION = 0.7407407f

/**
 * Milliseconds between attempts to advance the product carousel in BrandStoryPage.
 */
private const val BRAND_PRODUCT_INDEX_SWITCHING_INTERVAL = 1500L

/**
 * Serves as both the text maxLines and the placeholder's line count, so the skeleton has the same
 * height as a full name.
 */
private const val BRAND_NAME_MAX_LINE_COUNT = 3

// Pages shown while the real brand stories are not loaded yet
private val brandStorySkeleton = List(4) {
    // Fields are non-null, so the description and brand-name placeholders in BrandStoryPage are
    // still composed for skeleton pages.
    BrandStoryPageUiState(
        description = "",
        brandName = ""
    )
}

/**
 * index is the starting position for both the pager and the tab row. onSwitchIndex receives the
 * raw page number, while onClickModule receives the story index after realIndex. While
 * brandStories is empty, the skeleton pages are shown, paging is disabled and every item is drawn
 * as a placeholder.
 */
@OptIn(ExperimentalSnapperApi::class)
@Composable
fun BrandStoryModule(
    uiState: BrandStoryRevampUiState,
    index: Int,
    onSwitchIndex: (Int) -> Unit,
    onClickModule: (Int) -> Unit
) {
    Column(
        modifier = Modifier.padding(
            vertical = spacing_XXXS,
            horizontal = 0.dp
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null title becomes an empty string rather than removing the Text, so the layout keeps
        // its shape.
        Text(
            text = uiState.title ?: "",
            modifier = Modifier.padding(spacing_S_PLUS),
            style = textStyle.L_Bold
        )

        // Both states start at the same index, and BrandStoryTabs relies on page N and tab item N
        // meaning the same story.
        val pagerState = rememberPagerState(index)
        val horizontalScrollState = rememberLazyListState(index)
        val brandStories by uiState.brandStories
        // Reading the brandStories State inside derivedStateOf lets pages switch from the skeleton
        // to real stories without recreating this remembered value.
        val pages by remember {
            derivedStateOf {
                brandStories.ifEmpty { brandStorySkeleton }
            }
        }
        // True while a tapped tab drives the pager, so the pages it scrolls through are not
        // reported one by one.
        val isSwitchingTab = remember { mutableStateOf(false) }

        val currentPage = pagerState.currentPage
        // Keyed on the flag too, so when a tab animation finishes and the flag returns to false,
        // the page it landed on is reported once.
        LaunchedEffect(currentPage, isSwitchingTab.value) {
            if (!isSwitchingTab.value) {
                onSwitchIndex(pagerState.currentPage)
            }
        }

        // The huge page count gives a loop in both directions. Scrolling is off for zero or one
        // story, so a single story cannot be swiped.
        HorizontalPager(
            count = Int.MAX_VALUE,
            state = pagerState,
            modifier = Modifier.fillMaxWidth(),
            userScrollEnabled = brandStories.size > 1,
            flingBehavior = rememberFlingBehaviorModifier(PagerDefaults.flingBehavior(state = pagerState))
        ) { page ->
            val realIndex = realIndex(page, pages.size)
            // The index from realIndex is used on pages directly, so pages must not be empty; the
            // ifEmpty fallback ensures that.
            val pageItem = pages[realIndex]
            // labels is a State holding the product cover URLs; reading it here recomposes the
            // page when they change.
            val productCovers by pageItem.labels
            BrandStoryPage(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = spacing_S_PLUS)
                    .clickNoIndication { onClickModule(realIndex) },
                isPlaceholder = brandStories.isEmpty(),
                page = page,
                pageItem = pageItem,
                productCovers = productCovers
            )
        }

        // Tab labels come from the same pages list as the pager, so skeleton mode yields four
        // empty placeholder tabs. A null brand name becomes an empty label.
        BrandStoryTabs(
            uniqueId = uiState.uniqueId,
            isPlaceholder = brandStories.isEmpty(),
            pagerState = pagerState,
            tabs = pages.map { it.brandName ?: "" },
            listState = horizontalScrollState,
            onSwitchingTab = { isSwitchingTab.value = it }
        )
    }
}

/**
 * Lays out one pager page: a brand cover on the left, and to its right a sliding background panel
 * with a column of description, brand name, rotating product cover and call-to-action over it.
 * page is the raw pager page, used only for the scroll offset. isPlaceholder turns images and text
 * into placeholder blocks.
 */
@Composable
fun PagerScope.BrandStoryPage(
    modifier: Modifier = Modifier,
    isPlaceholder: Boolean,
    page: Int,
    pageItem: BrandStoryPageUiState,
    productCovers: List<String>
) {
    ConstraintLayout(modifier) {
        val (brandCover, backgroundLayer, rightContent) = createRefs()
        // The cover is anchored top-start. Its height, set by the width fraction and aspect ratio,
        // becomes the height of the two right-hand layers linked to its top and bottom.
        GlideAsyncImage(
            modifier = Modifier
                .fillMaxWidth(fraction = BRAND_COVER_WIDTH_FRACTION)
                .aspectRatio(BRAND_COVER_ASPECT_RATIO)
                .constrainAs(brandCover) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                }
                .placeholder(isPlaceholder, color = fill6),
            model = pageItem.image?.getSource(BWAsset.Size.LG) ?: "",
            contentScale = ContentScale.Crop
        )

        // Offset of this page from the settled position, read during scrolling so the panel below
        // can move with the swipe.
        val currentPageOffset = calculateCurrentOffsetForPage(page)
        Box(
            modifier = Modifier
                .constrainAs(backgroundLayer) {
                    top.linkTo(brandCover.top)
                    bottom.linkTo(brandCover.bottom)
                    start.linkTo(brandCover.end)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                }
                .graphicsLayer {
                    // Shifts the panel by its own width per page of offset plus a fixed 14dp gap;
                    // e.g. at offset 0.5 on a 200px-wide panel it moves 100px plus the gap in
                    // pixels.
                    val startOffset = 14.dp
                    translationX = currentPageOffset * size.width + startOffset.toPx()
                }
                .background(color = fillBg)
        )

        // Shares the panel's constraints and is drawn after it, so the text column sits on top of
        // the panel.
        Column(
            modifier = Modifier
                .constrainAs(rightContent) {
                    top.linkTo(brandCover.top)
                    bottom.linkTo(brandCover.bottom)
                    start.linkTo(brandCover.end)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null description removes the line. An empty skeleton description still renders as
            // a 120x12dp placeholder block.
            pageItem.description?.let {
                TextWithPlaceholder(
                    text = it,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            bottom = spacing_XXXS
                        ),
                    style = textStyle.caption,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    size = if (isPlaceholder) DpSize(120.dp, 12.dp) else null,
                    align = TextAlign.Start,
                    alignment = Alignment.BottomStart
                )
            }
            // The name is uppercased for display. In placeholder mode a 22dp-tall block is sized,
            // and MultiLinePlaceholderInfo describes the skeleton lines.
            pageItem.brandName?.let { brandName ->
                TextWithPlaceholder(
                    text = brandName.uppercase(),
                    modifier = Modifier.fillMaxWidth(),
                    style = LatinStyle.L_Bold,
                    maxLines = BRAND_NAME_MAX_LINE_COUNT,
                    overflow = TextOverflow.Ellipsis,
                    size = if (isPlaceholder) DpSize(120.dp, 22.dp) else null,
                    align = TextAlign.Start,
                    fontSize = 22.sp,
                    alignment = Alignment.BottomStart,
                    info = MultiLinePlaceholderInfo(
                        Alignment.CenterHorizontally,
                        BRAND_NAME_MAX_LINE_COUNT,
                        spacing_XXS,
                        0.79f
                    )
                )
            }
            // weight(1f) gives the product cover whatever height the texts and button leave.
            // Bottom alignment places it just above the button.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.BottomStart
            ) {
                // 轮播图标 uri
                var productIndex by remember { mutableStateOf(0) }
                // productIndex grows without wrapping, and the modulo picks the cover; e.g. with 3
                // covers, index 4 shows cover 1 and the next is cover 2. With no covers the modulo
                // by zero throws, and the catch yields an empty URL.
                val currentImageUrl = try {
                    productCovers[productIndex % productCovers.size]
                } catch (e: Exception) {
                    ""
                }
                // The next cover's bitmap is requested alongside the current one, so it can load
                // before the carousel moves on.
                val currentBitmapState = getImageBitmapState(currentImageUrl)
                val nextImageUrl = try {
                    productCovers[(productIndex + 1) % productCovers.size]
                } catch (e: Exception) {
                    ""
                }
                val nextBitmapState = getImageBitmapState(nextImageUrl)

                // Keyed on Unit, so the loop starts once and ends when this page leaves
                // composition.
                LaunchedEffect(Unit) {
                    while (true) {
                        delay(BRAND_PRODUCT_INDEX_SWITCHING_INTERVAL)
                        // The index advances only when nextBitmapState holds a bitmap. Otherwise
                        // the current cover stays, and the check repeats after another interval.
                        if (nextBitmapState.value != null) {
                            productIndex += 1
                        }
                    }
                }

                // Fades over 200ms whenever the shown bitmap changes. A null bitmap draws nothing
                // inside the sized frame.
                Crossfade(
                    targetState = currentBitmapState.value,
                    modifier = Modifier
                        .fillMaxWidth(fraction = PRODUCT_COVER_WIDTH_FRACTION)
                        .aspectRatio(PRODUCT_COVER_ASPECT_RATIO)
                        .placeholder(isPlaceholder, color = fill6),
                    animationSpec = tween(
                        durationMillis = 200,
                        delayMillis = 0,
                        easing = EaseInOut
                    )
                ) { bitmap ->
                    if (bitmap != null) {
                        Image(
                            bitmap = bitmap,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                    }
                }
            }

            // Sits at the bottom of the column, below the weighted carousel box.
            CTAButton(
                modifier = Modifier.fillMaxWidth(),
                isPlaceholder = isPlaceholder)
        }
    }
}

/**
 * Tab row synced with the pager. A pager page change scrolls the row to that item, a change of the
 * row's first visible item scrolls the pager to that page, and tapping a tab scrolls both. Both
 * use one numbering, so no index translation is done between them.
 */
@Composable
private fun BrandStoryTabs(
    uniqueId: String,
    isPlaceholder: Boolean,
    pagerState: PagerState,
    tabs: List<String>,
    listState: LazyListState,
    onSwitchingTab: (Boolean) -> Unit
) {
    // Animations are launched in this scope rather than awaited in the collectors, so a running
    // scroll does not hold up collection of later values.
    val coroutineScope = rememberCoroutineScope()
    // Keyed on the state object, so the collector starts once and survives recompositions.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }
            .distinctUntilChanged()
            .collect { page ->
                coroutineScope.launch {
                    listState.animateScrollToItem(page)
                }
            }
    }

    // distinctUntilChanged drops repeated values, so the row scrolling to the pager's page does
    // not re-trigger a pager scroll to that same page.
    LaunchedEffect(listState) {
        snapshotFlow { listState.firstVisibleItemIndex }
            .distinctUntilChanged()
            .collect {
                coroutineScope.launch {
                    pagerState.animateScrollToPage(it)
                }
            }
    }

    // When a drag or fling ends, the row snaps so a tab is aligned at the start. The collector
    // leaves an aligned row alone and runs the snap apart, so the snap's own scroll does not
    // cancel and restart it.
    LaunchedEffect(listState) {
        snapshotFlow { listState.isScrollInProgress }
            .distinctUntilChanged()
            .collectLatest { isScrolling ->
                BrandStoryTabsScrollCollector(listState, coroutineScope, uniqueId, tabs)(isScrolling)
            }
    }

    // Skeleton mode has four tabs, so the row still cycles, but isPlaceholder keeps it from being
    // scrolled or tapped.
    val infinityCycling = tabs.size > 1
    val isClickable = infinityCycling && !isPlaceholder
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = spacing_S_PLUS)
            .padding(bottom = spacing_XS_PLUS),
        state = listState,
        contentPadding = PaddingValues(horizontal = spacing_S_PLUS),
        horizontalArrangement = Arrangement.spacedBy(spacing_M),
        userScrollEnabled = isClickable
    ) {

        // Uses an endless item count when cycling and one item per tab otherwise. targetTab maps
        // each item to its label.
        items(count = if (infinityCycling) Int.MAX_VALUE else tabs.size) { index ->
            Text(
                text = targetTab(index, tabs) ?: "",
                modifier = Modifier
                    .placeholder(isPlaceholder, color = fill6)
                    .clickNoIndication {
                        if (!isClickable) return@clickNoIndication
                        // Raised before any scroll, so BrandStoryModule's effect skips the pages
                        // passed on the way.
                        onSwitchingTab(true)
                        coroutineScope.launch {
                            // The row scrolls first and the pager follows. The pager's page change
                            // also makes the first effect here scroll the row to the same item.
                            try {
                                listState.animateScrollToItem(index)
                                pagerState.animateScrollToPage(index)
                            } finally {
                                // Placed in finally so the flag is cleared even if the coroutine
                                // is cancelled; otherwise onSwitchIndex would stay muted.
                                onSwitchingTab(false)
                            }
                        }
                    }
            )
        }
    }
}

@Composable
private fun CTAButton(
    modifier: Modifier = Modifier,
    isPlaceholder: Boolean
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // In placeholder mode the label becomes a 100x14dp block with a small gap under it.
        TextWithPlaceholder(
            text = stringResource(R.string.home_homepage_brandstory_viewmore),
            modifier = Modifier.padding(
                bottom =
                (if (isPlaceholder) spacing_XXS else 0.dp)
            ),
            style = textStyle.button,
            size = if (isPlaceholder) DpSize(100.dp, 14.dp) else null
        )

        // The infinite transition keeps running while composed, even in placeholder mode, where
        // the offset is not applied.
        val infiniteTransition = rememberInfiniteTransition()
        val offset by infiniteTransition.animateFloat(
            initialValue = -10f, targetValue = -10f,
            animationSpec = infiniteRepeatable(
                animation = keyframes {
                    // Each 1000ms cycle moves the arrow from -4 to -6 by 100ms, holds until 200ms,
                    // returns to -4 at 300ms and rests there. The keyframes at 0 and 1000 replace
                    // the -10 initial and target values.
                    durationMillis = 1000
                    -4f at 0
                    -6f at 100
                    -6f at 200
                    -4f at 300
                    -4f at 400
                    -4f at 500
                    -4f at 600
                    -4f at 700
                    -4f at 800
                    -4f at 900
                    -4f at 1000
                }
            )
        )
        // The animated value is applied as dp on the x axis; placeholders stay at 0.
        Icon(
            modifier = Modifier
                .size(icon_Size_XS)
                .offset(x = (if (isPlaceholder) 0.dp else offset.dp))
                .placeholder(isPlaceholder, color = fill6),
            painter = painterResource(R.drawable.ic_arrow_right),
            contentDescription = null,
            tint = fill1
        )
    }
}

/**
 * Only writes a debug log line with the interaction type and source type; uniqueId does not appear
 * in it.
 */
fun analytic_userInteraction(
    uniqueId: String,
    interactionType: BrandStoryInteractionType,
    sourceType: String?
) {
    // HomeFragmentAspect.onBrandStoryInteraction reports the interaction after this runs, even if
    // logging throws; that exception then propagates afterwards.
    Logger.debug("[BrandStoryRevamp] analytic_userInteraction $interactionType $sourceType")
}

internal fun targetTab(index: Int, tabs: List<String>): String? {
    val targetIndex = realIndex(index, tabs.size)

    // getOrNull returns null instead of throwing when the index falls outside tabs, e.g. for an
    // empty list; callers then show an empty string.
    return tabs.getOrNull(targetIndex)
}

/**
 * Uses ten real pages, so placeholder mode is off and both the pager and the tab row cycle.
 */
@Preview
@Composable
private fun BrandStoryPagePreview() {
    PreviewHelper()
    val pages = (1..10).map {
        BrandStoryPageUiState(
            description = "desc",
            brandName = "Brand brand brand $it"
        )
    }
    val state = BrandStoryRevampUiState(
        uniqueId = UUID.randomUUID().toString(),
        title = "品牌故事"
    )
    // The stories are set through the same State that the module reads.
    state.brandStories.value = pages
    // Starting in the middle of the range leaves room to scroll both ways.
    BrandStoryModule(
        uiState = state,
        index = Int.MAX_VALUE / 2,
        onSwitchIndex = {},
        onClickModule = {}
    )
}
