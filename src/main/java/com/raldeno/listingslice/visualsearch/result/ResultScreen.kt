/*
 * Compose UI for the visual search result: the picked photo with the detected areas over it, and
 * the panel of matching products below. ResultImageScreen scales the bitmap to the container width
 * and maps each detected area into pixel rects keyed by their string form. The same key string is
 * used to compare against selectedArea, and it is what tag taps report back. SearchProductRect
 * animates between the previous and the new selection. ResultProductsScreen shows area crops from
 * a flow as tabs, then either a two-column product grid or an error view with retry.
 */
package com.raldeno.listingslice.visualsearch.result

import android.graphics.Bitmap
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.ui.compose.fill5
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.rememberLazyGridStateWithKey
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.views.AnimatingBackToTopButton
import com.raldeno.appservice.search.VisualSearchResult
import com.raldeno.listingslice.R
import com.raldeno.listingslice.visualsearch.common.toolbarGradientColor
import com.raldeno.pandakit.product.THUMB_HORIZONTAL_PADDING
import com.raldeno.pandakit.ui.compose.ErrorView
import com.raldeno.pandakit.ui.compose.NavBar
import com.raldeno.pandakit.ui.compose.debounceClickable
import com.raldeno.pandakit.ui.compose.shimmer
import com.raldeno.pandakit.uimodel.ProductItemUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

private const val PRODUCT_LIST_SPAN_COUNT = 2
/**
 * Works out to 11; the back-to-top button appears once the last visible grid index passes it.
 * Indices 0 and 1 are the label and divider items, so index 12 is the eleventh product.
 */
private const val BACK_TO_TOP_THRESHOLD = PRODUCT_LIST_SPAN_COUNT * 5 + 1
internal val PREVIEW_HEIGHT = 60.dp
/**
 * Space kept below the image area for the product panel, 196dp in total; it sets both the image
 * area's minimum height and the trailing spacer.
 */
internal val BOTTOM_MIN_HEIGHT = 148.dp + 48.dp
internal val GUIDE_HEIGHT = 30.dp
private val INDICATOR_HEIGHT = 28.dp
private val BOTTOM_CORNER_RADIUS = 12.dp
private val PRODUCT_TAG_SIZE = 24.dp
private val RECT_CORNER_RADIUS = 4.dp
private val RECT_BORDER_THICKNESS = 0.5.dp
private const val DURATION_MILLIS_300 = 300
private const val DURATION_MILLIS_100 = 100
private const val DURATION_MILLIS_200 = 200
private const val DURATION_MILLIS_150 = 150
/**
 * Width fractions for the three text bars of the loading placeholder, one bar per entry.
 */
private val SKELETON_WIDTH_FRACTION = listOf(0.8f, 1f, 0.63870966f)
/**
 * Black with an alpha byte of 0xB3 (about 70%); the draw call multiplies that by maskAlpha, so a
 * maskAlpha of 0 hides the mask completely.
 */
internal val MASK_BG_COLOR = Color(0xB3000000)

@Composable
internal fun ResultImageScreen(
    modifier: Modifier = Modifier,
    objectInfo: List<VisualSearchResult.ObjectInfo.RectArea>,
    selectedArea: String,
    maskAlpha: State<Float>,
    bitmap: Bitmap?,
    onClickClose: () -> Unit,
    onClickTag: (String) -> Unit
) {
    // Keyed on the bitmap's hash, so the conversion runs again only when that hash changes. With a
    // null bitmap the whole screen returns early and draws nothing, the close button included.
    val imageBitmap = remember(bitmap.hashCode()) {
        bitmap?.asImageBitmap()
    } ?: return

    val scrollState = rememberScrollState()

    BoxWithConstraints(
        Modifier
            .fillMaxSize()
            .background(color = Color.Black)
    ) {
        val density = LocalDensity.current

        // Container width and tag size, both in pixels
        val (containerWidth, tagRadius) = with(density) {
            maxWidth.toPx() to PRODUCT_TAG_SIZE.toPx()
        }
        val containerHeight = maxHeight
        // The image is scaled to fill the width, so one factor converts source pixels to screen
        // pixels. Example: a container 1080px wide and an image 720x960 give a ratio of 1.5 and a
        // scaled height of 1440px.
        val scaleRatio = containerWidth / imageBitmap.width
        val scaledHeight = imageBitmap.height * scaleRatio
        // Half the height above the reserved bottom area, in pixels; for an 800dp container this
        // is (800 - 196) / 2 = 302dp. It is passed to scrollToRectCenter as navBarHeightPx.
        val halfOverflowHeight = with(density) {
            (containerHeight - BOTTOM_MIN_HEIGHT).toPx()
        } / 2
        // The image box is centered inside an area at least this tall, so a short image sits
        // vertically centered above the product panel rather than at the top.
        val minImageAreaHeight = containerHeight - BOTTOM_MIN_HEIGHT
        Column(
            modifier
                .fillMaxWidth()
                .verticalScroll(scrollState),
            horizontalAlignment = Alignment.Start,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = minImageAreaHeight),
                contentAlignment = Alignment.TopStart
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(imageBitmap.width * 1f / imageBitmap.height)
                        .align(Alignment.Center)
                ) {
                    Image(
                        bitmap = imageBitmap,
                        contentDescription = null,
                        contentScale = ContentScale.FillWidth,
                        modifier = Modifier.fillMaxSize()
                    )

                    // Inset that keeps every rect at least 4dp from the top and left edges, and
                    // keeps its right and bottom edges the same distance inside the scaled image.
                    val minRadius = with(density) { 4.dp.toPx() }
                    // Keyed only on objectInfo, so the rects are built from the scaleRatio and
                    // sizes in effect when the list first arrives. An empty list gives null, and
                    // then no rect or tag is drawn.
                    val rectInfo = remember(objectInfo) {
                        if (objectInfo.isEmpty()) return@remember null

                        // Map keys are rectArea.toString(), and selectedArea is matched against
                        // them; if two areas have the same string, the later one wins. centerX and
                        // centerY hold the rect's top-left corner after clamping. Example with a
                        // ratio of 1.5 and a 12px inset: left 0 becomes 12, and a width of 800
                        // becomes min(1080 - 12 - 12, 1200) = 1056.
                        objectInfo.associate { rectArea ->
                            val centerX = max(minRadius, rectArea.left * scaleRatio)
                            val centerY = max(minRadius, rectArea.top * scaleRatio)
                            rectArea.toString() to Rect(
                                Offset(
                                    x = centerX,
                                    y = centerY,
                                ),
                                Size(
                                    width = min(
                                        containerWidth - centerX - minRadius,
                                        rectArea.width * scaleRatio
                                    ),
                                    height = min(
                                        scaledHeight - centerY - minRadius,
                                        rectArea.height * scaleRatio
                                    )
                                )
                            )
                        }
                    }

                    rectInfo?.let {
                        // If the selected key is missing from the map, no rect is drawn and no
                        // scroll happens, but the tags still show.
                        val selectRect = it[selectedArea]

                        selectRect?.let {
                            SearchProductRect(rect = it)
                            // Keyed on the rect, so each new selection scrolls once, and
                            // recomposing with the same selection does not scroll again.
                            LaunchedEffect(it) {
                                scrollToRectCenter(
                                    scrollState = scrollState,
                                    rect = it,
                                    navBarHeightPx = halfOverflowHeight
                                )
                            }
                        }
                        // A tag is built for every area, and the selected one fades out through
                        // visible = false, so changing the selection animates both the old tag and
                        // the new one.
                        it.forEach { (key, value) ->
                            SearchProductTag(
                                modifier = Modifier
                                    .absoluteOffset {
                                        // tagRadius holds the full tag size in pixels, so
                                        // subtracting half of it centers the tag on the rect.
                                        // Example: center (300, 400) with a 72px tag gives the
                                        // offset (264, 364).
                                        IntOffset(
                                            (value.center.x - tagRadius / 2).roundToInt(),
                                            (value.center.y - tagRadius / 2).roundToInt()
                                        )
                                    }
                                    .size(PRODUCT_TAG_SIZE)
                                    .debounceClickable {
                                        // Reports the map key, the area's toString form, which the
                                        // caller is expected to feed back as selectedArea.
                                        onClickTag(key)
                                    },
                                visible = key != selectedArea
                            )
                        }
                    }
                }
            }
            // Trailing space equal to the bottom panel height, so the lower part of the image can
            // be scrolled above the panel.
            Spacer(modifier = Modifier.height(BOTTOM_MIN_HEIGHT))
        }
        // Drawn after the column so it covers the image and tags. maskAlpha is read inside
        // drawBehind, so a change only redraws this box and does not recompose the screen.
        Box(
            Modifier
                .fillMaxSize()
                .drawBehind { drawRect(color = MASK_BG_COLOR, alpha = maskAlpha.value) }
        )
        // Placed last so the close control stays above the mask and the image.
        NavBar(Modifier.background(Brush.verticalGradient(toolbarGradientColor)), content = {}, navIcon = {
            NavBarCloseIcon(onClickClose)
        }, showBack = false)
    }
}

/**
 * Lays out, top to bottom, the area tabs, a rounded handle strip, and then either the result grid
 * or an error view for the selected area.
 */
@Composable
internal fun ResultProductsScreen(
    modifier: Modifier = Modifier,
    selectedArea: String,
    products: List<ProductItemUiModel>,
    resultBitmaps: Flow<List<Pair<String, ImageBitmap>>>,
    wishListFlow: Flow<Set<String>>,
    onClickProductCard: (ProductItemUiModel, Int) -> Unit,
    onClickWishListBtn: (productId: String, merchantId: String?, isFavorite: Boolean, price: Double) -> Unit,
    onClickArea: (String) -> Unit,
    onRetryArea: (String) -> Unit,
    onClickClose: () -> Unit,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start
    ) {
        SelectableAreaTabs(
            selectedArea = selectedArea,
            flow = resultBitmaps,
            onClickArea = onClickArea,
            onClickClose = onClickClose
        )

        // Rounded top strip with a small centered bar that forms the top edge of the product
        // panel.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(INDICATOR_HEIGHT)
                .background(
                    fillBg,
                    RoundedCornerShape(
                        topStart = BOTTOM_CORNER_RADIUS,
                        topEnd = BOTTOM_CORNER_RADIUS
                    )
                ),
            contentAlignment = Alignment.TopCenter
        ) {
            Spacer(
                modifier = Modifier
                    .padding(top = spacing_XS_PLUS)
                    .size(width = 60.dp, height = 4.dp)
                    .background(fill5, RoundedCornerShape(2.dp))
            )
        }

        // An empty product list shows ErrorView instead of the grid, and its button retries the
        // currently selected area.
        if (products.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .background(fillBg)
            ) {
                // Each area gets its own key, so switching areas gives a separate grid state and
                // scroll position rather than reusing the previous one.
                val listKey = "visualSearch_$selectedArea"
                val gridState = key(listKey) { rememberLazyGridStateWithKey(listKey) }
                // Scrolling is turned off while any product has isMock set, and it is checked
                // again only when the product list changes.
                val userScrollEnabled = remember(products) {
                    products.none { it.isMock }
                }

                // Holds the latest scroll-to-top request; the effect below reacts each time a new
                // Event instance is assigned.
                var scrollToTopEvent by remember { mutableStateOf<Event<Unit>?>(null) }
                // Keyed on listKey so the derived state reads the grid state of the current area.
                // derivedStateOf recomputes only when the visible items change, and a
                // recomposition happens only when the boolean flips.
                val isShowBackToTop by remember(listKey) {
                    derivedStateOf {
                        val lastItemInfo = gridState.layoutInfo.visibleItemsInfo.lastOrNull()
                        lastItemInfo != null && lastItemInfo.index > BACK_TO_TOP_THRESHOLD
                    }
                }

                LaunchedEffect(scrollToTopEvent) {
                    // Scrolls only when getContentIfNotHandled returns non-null; an initial null
                    // event does nothing.
                    scrollToTopEvent?.getContentIfNotHandled()?.let {
                        gridState.scrollToItem(0)
                    }
                }
                // The nested scroll interop connection passes the grid's scrolling to an enclosing
                // view-based scroll parent.
                LazyVerticalGrid(
                    state = gridState,
                    columns = GridCells.Fixed(PRODUCT_LIST_SPAN_COUNT),
                    userScrollEnabled = userScrollEnabled,
                    modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection())
                ) {
                    // The label and the divider take grid indices 0 and 1, which
                    // BACK_TO_TOP_THRESHOLD takes into account.
                    item(
                        span = FullLineSpanFirst,
                        content = ResultScreenSimilarLabel
                    )
                    item(
                        span = FullLineSpanSecond,
                        content = ResultScreenDivider
                    )
                    // The index given to each card is its position in products, not its grid
                    // index, so the first product is 0 even though it sits at grid index 2.
                    itemsIndexed(
                        products,
                        key = ProductKeyOf
                    ) { index, item ->
                        productItem(
                            index = index,
                            product = item,
                            wishListFlow = wishListFlow,
                            onClickProductCard = onClickProductCard,
                            onClickWishListBtn = onClickWishListBtn
                        )
                    }
                }
                // Bottom-end button; a tap sets a new Event, which triggers the LaunchedEffect
                // above to jump to item 0.
                AnimatingBackToTopButton(
                    isShowBackToTop,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(
                            end = spacing_M,
                            bottom = 44.dp
                        ),
                    onClick = {
                        scrollToTopEvent = Event(Unit)
                    }
                )
            }
        } else {
            ErrorView(
                modifier = Modifier
                    .fillMaxSize()
                    .background(fillBg)
                    .padding(bottom = INDICATOR_HEIGHT),
                onClickBtn = {
                    onRetryArea(selectedArea)
                }
            )
        }
    }
}

/**
 * A null visible keeps AnimatedVisibility out of composition, so the box holds no tip. The size
 * change is animated over 200ms, starting after a 300ms delay.
 */
@Composable
internal fun SearchGuideView(
    visible: Boolean?
) {
    Box(
        Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .animateContentSize(tween(DURATION_MILLIS_200, DURATION_MILLIS_300)),
        contentAlignment = Alignment.Center
    ) {
        // true and false fade the tip in and out over 150ms with linear easing; only null skips it
        // entirely.
        visible?.let {
            AnimatedVisibility(
                visible = it,
                enter = fadeIn(tween(DURATION_MILLIS_150, easing = LinearEasing)),
                exit = fadeOut(tween(DURATION_MILLIS_150, easing = LinearEasing)),
                content = ResultScreenTip
            )
        }
    }
}

/**
 * Dims the image area and cuts a rounded window for the selected rect; when the selection changes,
 * the previous window shrinks away while the new one grows in.
 */
@Composable
private fun SearchProductRect(
    modifier: Modifier = Modifier,
    rect: Rect
) {
    // Not keyed, so it outlives a change of rect and still holds the previous selection while the
    // new one animates; it is null before the first animation finishes.
    val targetRect = remember {
        mutableStateOf<Rect?>(null)
    }
    // These three are recreated for each rect, so every selection starts from scale 0, shift scale
    // 1 and alpha 0.
    val animatedScale = remember(rect) { Animatable(0f) }
    val shiftScale = remember(rect) { Animatable(1f) }
    val alpha = remember(rect) { Animatable(0f) }

    // The three 300ms animations run in parallel: the new rect scales from 0 to 1, the old target
    // scales from 1 to 0, and alpha moves from 0 to 1. If the rect changes mid-way, the effect is
    // cancelled and restarted.
    LaunchedEffect(rect) {
        launch {
            animateRectIn(
                animatedScale,
                rect,
                targetRect
            )
        }
        launch {
            fadeRectIn(shiftScale)
        }
        launch {
            fadeRectOut(alpha)
        }
    }

    // The 0.4 graphics layer alpha dims everything drawn here. Because drawing happens in this
    // layer, the DstOut cut-out clears only this canvas's black and shows the image through it.
    Canvas(
        modifier = modifier
            .fillMaxSize()
            .graphicsLayer(alpha = 0.4f)
    ) {
        drawRect(
            color = Color.Black
        )
        targetRect.value?.let {
            // Old target is drawn with the opposite alpha of the new rect, 1 - alpha, so the two
            // cross-fade.
            drawScaleRoundRect(
                scale = shiftScale.value,
                alpha = 1 - alpha.value,
                rect = it
            )
        }
        drawScaleRoundRect(
            scale = animatedScale.value,
            alpha = alpha.value,
            rect = rect
        )
    }
}

/**
 * The new rect grows from nothing to its full size, then becomes the target the next selection
 * fades from.
 */
private suspend fun animateRectIn(scale: Animatable<Float, *>, rect: Rect, targetRect: MutableState<Rect?>) {
    // Suspends until the grow animation ends; if a newer rect cancels this coroutine, the next
    // line never runs.
    scale.animateTo(1f, tween(DURATION_MILLIS_300))
    // Set only after the grow finishes, so the old target keeps shrinking on screen until then; a
    // cancelled run leaves the older target in place.
    targetRect.value = rect
}

/**
 * The previous target shrinks away while the new rect comes in.
 */
private suspend fun fadeRectIn(shiftScale: Animatable<Float, *>) {
    // Targets 0, so with the rect's pivot at its center the previous outline collapses to a point.
    shiftScale.animateTo(0f, tween(DURATION_MILLIS_300))
}

/**
 * The cross-fade moves from the previous target to the new rect.
 */
private suspend fun fadeRectOut(alpha: Animatable<Float, *>) {
    // Alpha reaches 1 for the new rect, which means 0 for the previous target through 1 - alpha.
    alpha.animateTo(1f, tween(DURATION_MILLIS_300))
}

/**
 * One product of the result grid; taps and heart changes carry the product and its position.
 */
@Composable
private fun productItem(
    index: Int,
    product: ProductItemUiModel,
    wishListFlow: Flow<Set<String>>,
    onClickProductCard: (ProductItemUiModel, Int) -> Unit,
    onClickWishListBtn: (productId: String, merchantId: String?, isFavorite: Boolean, price: Double) -> Unit,
) {
    // The click action is built with the product and its list index; the wishlist action is given
    // the product only.
    SearchProductCard(
        uiState = product,
        wishListItemFlow = wishListFlow,
        onClickItem = InvokeClickAction(onClickProductCard, product, index),
        onUpdateWishListStatus = WishlistToggleAction(onClickWishListBtn, product)
    )
}

/**
 * One detected area in the tab row: its crop of the picture, outlined while selected.
 */
@Composable
private fun areaTab(
    area: Pair<String, ImageBitmap>,
    selectedArea: String,
    onClickArea: (String) -> Unit,
) {
    // Square crop of the area's bitmap; only the tab whose key equals selectedArea gets a 2dp
    // border, and a tap reports that key.
    Image(
        bitmap = area.second,
        contentDescription = null,
        contentScale = ContentScale.Crop,
        modifier = Modifier
            .padding(spacing_XXS)
            .size(PRODUCT_TAG_SIZE + spacing_S)
            .border(
                width = if (area.first == selectedArea) 2.dp else 0.dp,
                color = fillBg,
                shape = RoundedCornerShape(RECT_CORNER_RADIUS)
            )
            .debounceClickable(onClick = SelectionAction(onClickArea, area.first))
    )
}

/**
 * Looping Lottie marker; it fades in over 200ms and fades out faster, over 100ms with linear
 * easing.
 */
@Composable
private fun SearchProductTag(
    modifier: Modifier = Modifier,
    visible: Boolean
) {
    AnimatedVisibility(
        visible,
        enter = fadeIn(tween(DURATION_MILLIS_200)),
        exit = fadeOut(
            tween(
                DURATION_MILLIS_100,
                easing = LinearEasing
            )
        )
    ) {
        // rememberLottieComposition loads asynchronously, so the composition is null and nothing
        // plays until the resource is parsed.
        LottieAnimation(
            modifier = modifier,
            composition = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.product_tag)).value,
            iterations = LottieConstants.IterateForever
        )
    }
}

/**
 * Shimmering placeholder laid out like a product card: an image block with a fixed aspect ratio,
 * followed by one text bar per SKELETON_WIDTH_FRACTION entry.
 */
@Composable
private fun SearchProductSkeleton() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .shimmer()
            .padding(bottom = spacing_XS_PLUS)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.9396985f)
        ) {
            Spacer(
                modifier = Modifier
                    .padding(
                        horizontal = THUMB_HORIZONTAL_PADDING,
                        vertical = spacing_S
                    )
                    .fillMaxSize()
                    .background(fill6)
            )
        }
        SKELETON_WIDTH_FRACTION.forEach { widthFraction ->
            Box(
                modifier = Modifier
                    .padding(horizontal = spacing_S_PLUS)
                    .padding(bottom = spacing_S)
                    .fillMaxWidth(widthFraction)
                    .height(14.dp)
                    .background(fill6)
            )
        }
    }
}

@Composable
private fun SelectableAreaTabs(
    modifier: Modifier = Modifier,
    selectedArea: String,
    flow: Flow<List<Pair<String, ImageBitmap>>>,
    onClickArea: (String) -> Unit = {},
    onClickClose: () -> Unit,
) {
    // Starts with an empty list, so no tabs show until the flow emits, and collection pauses while
    // the lifecycle is below started.
    val data = flow.collectAsStateWithLifecycle(emptyList())
    Box(
        modifier = modifier
            .fillMaxWidth()
    ) {
        LazyRow(
            Modifier
                .height(PREVIEW_HEIGHT)
                .padding(horizontal = spacing_S, vertical = spacing_XS)
                .background(
                    Color.Black.copy(alpha = 0.4f),
                    RoundedCornerShape(10.dp)
                ),
            contentPadding = PaddingValues(horizontal = spacing_XXS),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val areas = data.value
            items(areas) { area ->
                areaTab(
                    area = area,
                    selectedArea = selectedArea,
                    onClickArea = onClickArea
                )
            }
        }
        // Tap target for closing, aligned to the end of the tab row; it draws nothing itself and
        // only calls onClickClose.
        Box(
            modifier = Modifier
                .padding(end = spacing_S)
                .size(icon_Size_XS)
                .align(Alignment.CenterEnd)
                .debounceClickable(onClick = onClickClose)
        )
    }
}

/**
 * Draws a rounded outline scaled about the rect's center. It fills the rect and then removes an
 * inner rect inset by the stroke width. Example: a 300x200 rect with a 1.5px stroke keeps a
 * 297x197 hole. A scale of 0 draws nothing visible.
 */
private fun DrawScope.drawScaleRoundRect(
    scale: Float,
    alpha: Float,
    rect: Rect
) {
    val strokeWidth = RECT_BORDER_THICKNESS.toPx()
    val corner = RECT_CORNER_RADIUS.toPx()
    withTransform(
        {
            scale(
                scaleX = scale,
                scaleY = scale,
                pivot = rect.center
            )
        }
    ) {
        // Color.copy's first parameter is alpha, so this is fillBg at the given opacity.
        drawRoundRect(
            color = fillBg.copy(alpha),
            topLeft = rect.topLeft,
            size = rect.size,
            cornerRadius = CornerRadius(corner)
        )
        // Cut out the inner area so only the border stays visible
        drawRoundRect(
            color = Color.Black,
            topLeft = Offset(rect.left + strokeWidth, rect.top + strokeWidth),
            size = Size(
                rect.width - strokeWidth * 2,
                rect.height - strokeWidth * 2
            ),
            blendMode = BlendMode.DstOut,
            cornerRadius = CornerRadius(corner)
        )
    }
}
