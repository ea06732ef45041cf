/*
 * Shows the fashion concierge block of the exclusive zone: a placeholder while items are not
 * ready, then a looping spotlight pager above a row of tabs. Pager and tabs share one PagerState,
 * whose page number is the tab row's selected index. Pages are virtual: page p shows item (p −
 * Int.MAX_VALUE / 2) floorMod size, so a few items repeat endlessly in both directions. Swiping
 * the pager moves the tabs, and tapping a tab animates the pager to that page. Taps and
 * impressions report the real item index, not the page number, to the caller and the analytics
 * helpers.
 */
package com.raldeno.homeslice.views.exclusivezone

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.GlideAsyncImage
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.onMoreThanHalfVisible
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.views.shadow.ShadowStyle
import com.raldeno.homeslice.R
import com.raldeno.homeslice.models.ExclusiveZoneUiState
import com.raldeno.homeslice.models.FashionConciergeUiState
import com.raldeno.homeslice.models.MoreItem
import com.raldeno.homeslice.models.ProductItem
import com.raldeno.homeslice.models.SpotlightItem
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.ui.compose.drawShadowBehind
import com.raldeno.pandakit.ui.compose.floorMod
import com.raldeno.pandakit.ui.compose.rememberPagerStateWithKey
import com.raldeno.pandakit.ui.compose.fling.rememberFlingBehaviorModifier
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerDefaults
import com.google.accompanist.pager.PagerScope
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.calculateCurrentOffsetForPage
import androidx.compose.ui.graphics.GraphicsLayerScope
import com.raldeno.homeslice.models.parseDeepLink
import dev.chrisbanes.snapper.ExperimentalSnapperApi
import kotlin.math.absoluteValue

import dev.chrisbanes.snapper.rememberSnapperFlingBehavior

import kotlin.math.roundToInt

import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Tab size shared by the placeholder blocks and by TabSelector's centring maths.
 */
internal val tabItemWidth = 40.dp
internal val tabItemHeight = 52.dp
/**
 * Caption line heights in dp; together they take 40dp, the same 40dp a product page leaves free at
 * its bottom.
 */
private const val BRAND_LINE_HEIGHT = 22
private const val DESC_LINE_HEIGHT = 18
/**
 * Width over height of the show-more cover, so it is wider than it is tall.
 */
private const val MORE_ITEM_ASPECT_RATIO = 1.449495f
/**
 * Width over height of a product image, a 3:4 portrait.
 */
private const val PRODUCT_ASPECT_RATIO = 0.75f
private const val NON_CENTRIC_ITEM_SCALE = 0.8f
/**
 * Fade length in milliseconds, used by the caption crossfade and the show-more fade-in.
 */
private const val DEFAULT_ANIMATION_DURATION = 200
/**
 * Delay in milliseconds before the show-more cover starts fading in.
 */
private const val DEFAULT_ANIMATION_DELAY_DURATION = 200

/**
 * Placeholder with the loaded layout's shape: a large grey card, a row of grey tab blocks and the
 * same Indicator, so swapping in the real content keeps the block's size.
 */
@Suppress("NO_BLANK_LINE_BEFORE_CLOSE_BRACE")
@Composable
private fun FCSkeleton() {
    Column(modifier = Modifier.fillMaxWidth()) {
        // weight(1f) gives the card whatever height the tab row and indicator leave, so the parent
        // must have a bounded height.
        Box(
            modifier = Modifier
                .padding(bottom = spacing_S)
                .fillMaxWidth()
                .weight(1f)
                .background(color = fill6),
        )
        // A Box-like scope stacks its children at the start, so only the offsets below place the
        // blocks apart.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .height(tabItemHeight),
        ) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(tabItemWidth)
                    .background(color = fill6),
            )
            // 60dp wide at 80dp from the start, ending at 140dp; the third block starts at 160dp,
            // giving uneven gaps like tabs of different widths.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(tabItemWidth * 1.5f)
                    .offset(x = tabItemWidth * 2)
                    .background(color = fill6),
            )
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(tabItemWidth)
                    .offset(x = tabItemWidth * 4)
                    .background(color = fill6),
            )
        }
        // Same indicator as the loaded layout, so both states keep equal height.
        Indicator(modifier = Modifier.align(Alignment.CenterHorizontally))
    }
}

@Preview
@Composable
private fun FCSkeletonPreview() {
    FCSkeleton()
}

/**
 * Crossfades between placeholder and content whenever itemsResult changes; only a Success holding
 * at least one item shows the pager.
 */
@Suppress("NO_BLANK_LINE_BEFORE_CLOSE_BRACE")
@Composable
fun FashionConciergeContent(
    uiState: ExclusiveZoneUiState,
    itemUiState: FashionConciergeUiState,
    resetKey: State<Int>,
    itemsResult: Result<List<SpotlightItem>>,
    onItemClick: (
        itemIdx: Int,
        moduleName: String,
        moduleType: String,
        interactionType: ExitInteraction.InteractionType,
    ) -> Unit,
) {
    Crossfade(
        targetState = itemsResult,
        modifier = Modifier.padding(horizontal = spacing_S_PLUS), // Horizontal margin
    ) { items ->
        when {
            // The page-to-item modulo below divides by items.size, so an empty list must not reach
            // it and gets the placeholder.
            items is Result.Success && items.value.isNotEmpty() -> {
                val spotlightValue = items.value
                // The pager starts in the middle of its range so it can loop both ways
                val pagerState = rememberPagerStateWithKey(itemUiState.cacheKey, Int.MAX_VALUE / 2)
                // Page p maps to item (p − 1073741823) floorMod size; with 3 items the start page
                // 1073741823 shows item 0 and page 1073741825 shows item 2.
                Column(modifier = Modifier.fillMaxWidth()) {
                    SpotLight(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        state = uiState,
                        resetKey = resetKey,
                        pagerState = pagerState,
                        ribbonRes = itemUiState.ribbonType.resId,
                        title = itemUiState.title.orEmpty(),
                        items = spotlightValue,
                        onItemClick = spotLightItemClick(onItemClick, itemUiState),
                    )
                    // Tab taps come from click callbacks, outside composition, so they need this
                    // scope to run the suspending pager animation.
                    val scope = rememberCoroutineScope()

                    // The list starts at the pager's page number, so tab index and page number are
                    // the same value; the initial index is only read when the state is first
                    // remembered.
                    val tabListState =
                        rememberLazyListState(initialFirstVisibleItemIndex = pagerState.currentPage)
                    // The effect restarts each time scrolling starts or stops and reports only on
                    // the start.
                    LaunchedEffect(tabListState.isScrollInProgress) {
                        if (tabListState.isScrollInProgress) analytics_onExclusiveZoneScrolled()
                    }

                    // selectedIndex is the raw page number, not the item index.
                    TabSelector(
                        selectedIndex = pagerState.currentPage,
                        items = spotlightValue,
                        listState = tabListState,
                        onTabClick = { index ->
                            scope.launch {
                                // Moving the pager changes currentPage, which feeds back into
                                // selectedIndex and so into the tab row.
                                pagerState.animateScrollToPage(index)
                            }
                        },
                    )
                    Indicator(
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                    )
                }
            }

            else -> {
                // Covers loading, failure and an empty list alike.
                FCSkeleton()
            }
        }
    }
}

/**
 * A tap on a product opens it and one on the trailing "show more" item opens the concierge's
 * listing; each is reported with its index, name, link and kind.
 */
private fun spotLightItemClick(
    onItemClick: (Int, String, String, ExitInteraction.InteractionType) -> Unit,
    itemUiState: FashionConciergeUiState,
): (SpotlightItem, Int) -> Unit = { item, index ->
    when (item) {
        is ProductItem -> {
            // A product reports its real item index, title and URL as an image interaction.
            onItemClick(index, item.title, item.url, ExitInteraction.InteractionType.IMAGE)
            item.url.parseDeepLink()
        }

        is MoreItem -> {
            // The show-more item reports fixed MoreItem.INDEX and SHOW_MORE values and an empty
            // link when it has none, as a cell interaction.
            onItemClick(MoreItem.INDEX, MoreItem.SHOW_MORE, item.deepLink.orEmpty(), ExitInteraction.InteractionType.CELL)
            item.deepLink?.parseDeepLink(itemUiState.title)
        }
    }
}

/**
 * The pages beside the centred one shrink to 80%, as the tabs below do.
 */
private fun spotlightPageLayer(scope: PagerScope, page: Int): GraphicsLayerScope.() -> Unit = {
    val scale = 1f - 0.2f * scope.calculateCurrentOffsetForPage(page).absoluteValue.coerceAtMost(1f)
    scaleX = scale
    scaleY = scale
}

/**
 * A 4dp image below the content, spaced from it by spacing_XS_PLUS.
 */
@Composable
private fun Indicator(modifier: Modifier) {
    Image(
        modifier = modifier
            .padding(top = spacing_XS_PLUS)
            .height(4.dp),
        painter = painterResource(id = R.drawable.ic_fc_indicator),
        contentDescription = null,
    )
}

/**
 * Stacks, back to front, a shadowed card background, the looping pager, a caption for the centred
 * product and an optional corner ribbon. Later children of the Box draw on top of earlier ones.
 */
@Suppress("NO_BLANK_LINE_BEFORE_CLOSE_BRACE")
@OptIn(ExperimentalSnapperApi::class)
@Composable
private fun SpotLight(
    modifier: Modifier = Modifier,
    state: ExclusiveZoneUiState,
    resetKey: State<Int>,
    pagerState: PagerState,
    ribbonRes: Int,
    title: String,
    items: List<SpotlightItem>,
    onItemClick: (SpotlightItem, Int) -> Unit,
) {
    Box(modifier = modifier) {
        // The small inset keeps the shadow drawn behind the card inside the Box.
        Image(
            modifier = Modifier
                .padding(horizontal = spacing_XXS)
                .padding(top = spacing_XXS)
                .fillMaxSize()
                .drawShadowBehind(shadowStyle = ShadowStyle.MEDIUM),
            painter = painterResource(id = R.drawable.ic_fc_bg),
            contentScale = ContentScale.FillBounds,
            contentDescription = null,
        )
        // True while the centred page is a MoreItem; it is passed to every page as its visibility.
        var hovered by remember {
            mutableStateOf(false)
        }
        // Keyed on pagerState, so the page collector starts once per pager state and updates
        // hovered on every page change.
        LaunchedEffect(pagerState) {
            snapshotFlow { pagerState.currentPage }
                .map { page -> items[(page - Int.MAX_VALUE / 2).floorMod(items.size)] }
                .collect { item ->
                    hovered = item is MoreItem
                }
        }
        // Reports when a pager scroll starts, as the tab row does for its own scroll.
        LaunchedEffect(pagerState.isScrollInProgress) {
            if (pagerState.isScrollInProgress) analytics_onExclusiveZoneScrolled()
        }
        // Int.MAX_VALUE virtual pages, starting halfway, allow about a billion swipes either way
        // before an end is reached.
        HorizontalPager(
            count = Int.MAX_VALUE,
            modifier = Modifier.fillMaxSize(),
            state = pagerState,
            flingBehavior = rememberFlingBehaviorModifier(
                PagerDefaults.flingBehavior(
                    state = pagerState
                )
            ),
        ) { page ->
            val itemIndex = (page - Int.MAX_VALUE / 2).floorMod(items.size)
            // Every page gets a real item, since floorMod keeps the index within 0 until size.
            val item = items[itemIndex]
            SpotlightPage(
                modifier = Modifier
                    .onMoreThanHalfVisible(
                        keyProvider = { resetKey.value }
                    ) {
                        // Impressions carry the real item index, so the same item seen on
                        // different virtual pages reports the same index.
                        analytics_onItemImpressed(state, title, itemIndex)
                    }
                    .graphicsLayer(spotlightPageLayer(this, page))
                    .clickNoIndication {
                        // Clicks are resolved by spotLightItemClick, which picks the reported
                        // values by item type.
                        onItemClick(item, itemIndex)
                    },
                item,
                hovered
            )
        }
        // derivedStateOf recomputes only when currentPage changes; a product yields its title and
        // description, a MoreItem an empty pair, so the caption fades out on the show-more page.
        val currentSpotlight by remember(pagerState, items) {
            derivedStateOf {
                val itemIndex = (pagerState.currentPage - Int.MAX_VALUE / 2).floorMod(items.size)
                val item = items[itemIndex]
                item.let {
                    if (it is ProductItem) it.title to it.desc
                    else "" to ""
                }
            }
        }

        // Pairs compare by value, so moving between two products with the same title and
        // description causes no fade.
        AnimatedContent(
            targetState = currentSpotlight,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(horizontal = spacing_M + spacing_XS)
                .padding(bottom = spacing_S_PLUS),
            transitionSpec = {
                fadeIn(tween(DEFAULT_ANIMATION_DURATION)) togetherWith fadeOut(tween(DEFAULT_ANIMATION_DURATION))
            }
        ) { (brand, desc) ->
            Column(modifier = Modifier.fillMaxWidth()) {
                // A fixed 22dp line with wrapContentHeight centres the text vertically, so caption
                // height stays the same whatever the text.
                BasicText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(BRAND_LINE_HEIGHT.dp)
                        .wrapContentHeight(),
                    text = brand,
                )
                // The description is cut to one line with an ellipsis so it fits its 18dp slot.
                BasicText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(DESC_LINE_HEIGHT.dp)
                        .wrapContentHeight(),
                    text = desc,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        // A ribbon id of zero or below means no ribbon; Android resource ids are positive.
        if (ribbonRes > 0) Image(
            painter = painterResource(id = ribbonRes),
            contentDescription = null,
            modifier = Modifier.align(Alignment.TopEnd)
        )
    }
}

/**
 * Draws one page: a MoreItem shows its cover only while visible is true, and a ProductItem always
 * shows its tinted image.
 */
@Composable
private fun SpotlightPage(
    modifier: Modifier,
    item: SpotlightItem,
    visible: Boolean,
) {
    when (item) {
        is MoreItem -> {
            // The cover fades in over 200ms after a 200ms delay and vanishes at once when visible
            // turns false.
            AnimatedVisibility(
                visible = visible,
                enter = fadeIn(
                    animationSpec = tween(
                        DEFAULT_ANIMATION_DURATION,
                        DEFAULT_ANIMATION_DELAY_DURATION
                    )
                ),
                exit = ExitTransition.None
            ) {
                // Height comes from the padded full height and width from the 1.449495 ratio.
                Box(
                    modifier = modifier
                        .padding(top = spacing_M + spacing_XS, bottom = spacing_S_PLUS)
                        .fillMaxHeight()
                        .aspectRatio(MORE_ITEM_ASPECT_RATIO)
                ) {
                    GlideAsyncImage(
                        modifier = Modifier.fillMaxSize(),
                        model = item.coverUrl
                    )
                }
            }
        }

        is ProductItem -> {
            // The 40dp in the bottom padding equals the 22dp + 18dp caption lines, and
            // spacing_S_PLUS * 2 adds room for the caption's own bottom padding, so the image
            // never sits under the text.
            Box(
                modifier = modifier
                    .padding(
                        top = spacing_M + spacing_XS + spacing_XS,
                        bottom = spacing_S_PLUS * 2 + 40.dp
                    )
                    .fillMaxSize()
            ) {
                // A product without a cover URL leaves an empty but still clickable page.
                item.coverUrl?.let {
                    // Modulate multiplies each pixel by fill6, darkening or tinting the photo
                    // toward that colour.
                    GlideAsyncImage(
                        modifier = Modifier
                            .fillMaxHeight()
                            .aspectRatio(PRODUCT_ASPECT_RATIO)
                            .align(Alignment.Center),
                        model = it,
                        colorFilter = ColorFilter.tint(fill6, BlendMode.Modulate)
                    )
                }
            }
        }
    }
}

/**
 * A tab row tied to the pager: each effect below builds a suspending block and runs it at once
 * with the effect's own coroutine scope.
 */
@Suppress("NO_BLANK_LINE_BEFORE_CLOSE_BRACE")
@OptIn(ExperimentalSnapperApi::class)
@Composable
private fun TabSelector(
    selectedIndex: Int,
    items: List<SpotlightItem>,
    listState: LazyListState,
    onTabClick: (index: Int) -> Unit
) {
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = spacing_S)
            .height(tabItemHeight)
    ) {
        // Pixel inset that centres a 40dp tab: at 360dp wide and density 3, (360 − 40) × 3 / 2 =
        // 480px.
        val startPadding = with(LocalDensity.current) { (maxWidth - tabItemWidth).toPx() } / 2f
        // Half the row width in whole pixels: 360dp at density 3 gives 1080 / 2 = 540px.
        val centerPadding = with(LocalDensity.current) { maxWidth.toPx() }.roundToInt() / 2
        // The Unit key runs this only once, when the row enters composition.
        LaunchedEffect(Unit) {
            TabSelectorScrollBy(listState, startPadding)(this)
        }
        // Runs again on each page change to bring the new selected tab into place.
        LaunchedEffect(selectedIndex) {
            TabSelectorScrollToIndex(listState, selectedIndex, startPadding)(this)
        }
        // It is given onTabClick, the same callback a tap uses, so it can move the pager too.
        LaunchedEffect(listState) {
            TabSelectorScrollTracker(listState, centerPadding, onTabClick)(this)
        }

        // A snapping fling makes the row settle on tab positions instead of stopping between them.
        LazyRow(
            modifier = Modifier
                .fillMaxSize()
                .fillMaxHeight(),
            state = listState,
            horizontalArrangement = Arrangement.spacedBy(spacing_S),
            verticalAlignment = Alignment.CenterVertically,
            flingBehavior = rememberSnapperFlingBehavior(lazyListState = listState),
        ) {
            TabSelectorSpotlightItems(items, selectedIndex)(this)
        }
        // Each mask covers 10% of the row width at one edge, fading tabs into the background.
        TabMask(Alignment.CenterStart)
        TabMask(Alignment.CenterEnd)
    }
}

/**
 * Draws one edge strip: with CenterStart the gradient runs from opaque fillBg at the outer edge to
 * transparent at the inner edge; CenterEnd swaps them.
 */
@Suppress("NO_BLANK_LINE_BEFORE_CLOSE_BRACE")
@Composable
internal fun BoxWithConstraintsScope.TabMask(arrangement: Alignment) {
    // fillBg with alpha 0 has the same colour fully transparent, so the gradient fades only
    // opacity.
    val startColors = fillBg to fillBg.copy(alpha = 0f)
    val colors =
        if (arrangement == Alignment.CenterStart) startColors.first to startColors.second
        else startColors.second to startColors.first
    // The middle stop is always fillBg, so at CenterStart the strip is opaque from 0 to 0.5 and
    // fades only over its inner half.
    Box(
        modifier = Modifier
            .align(arrangement)
            .fillMaxWidth(0.1f)
            .fillMaxHeight()
            .background(
                brush = Brush.horizontalGradient(
                    0f to colors.first,
                    0.5f to fillBg,
                    1f to colors.second,
                )
            )
    )
}
