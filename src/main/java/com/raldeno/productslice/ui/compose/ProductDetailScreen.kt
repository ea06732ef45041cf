/*
 * Builds the product detail page in Compose. It shows a skeleton, an error page or the loaded
 * content depending on the basic-info status, and lays a sticky toolbar and tab header over it.
 * The content is a lazy list of sections, each drawn by matching its ui model type.
 * ProductDetailScreen owns the list state and three mutable states. scrollEffect writes the
 * toolbar alpha, the tab alpha and the selected tab from the list's layout, and TopStickyHeader
 * reads them. A tab click scrolls the list through that same shared state. The analytics functions
 * at the end pass events to ProductDetailFragmentAspect.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.raldeno.productslice.ui.compose

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.draw.drawBehind
import com.raldeno.productslice.ProductSlice
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.TabRow
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.raldeno.appkit.ui.compose.LocalScrollPosition
import com.raldeno.pandakit.content.models.EngagementBanner
import com.raldeno.productslice.model.BannerListUiState
import com.raldeno.productslice.model.BrandRecommendationUiState
import com.raldeno.productslice.model.DetailIntoUiModel
import com.raldeno.productslice.model.MainProductInfoUiState
import com.raldeno.productslice.model.NoticeUiModel
import com.raldeno.productslice.model.OutfitUiModel
import com.raldeno.productslice.model.ProductHeaderUiModel
import kotlinx.coroutines.CoroutineScope

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.ui.compose.ImpressionRootNode
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.utils.GradientSpanStyle
import com.raldeno.pandakit.favourite.FavouriteBrandsSharedViewModel
import com.raldeno.pandakit.promotion.PromoSharedViewModel
import com.raldeno.pandakit.taskbanner.TaskAndEngagementViewModel
import com.raldeno.pandakit.ui.compose.ErrorPage
import com.raldeno.pandakit.ui.compose.NoRippleTheme
import com.raldeno.pandakit.uimodel.BottomButtonsStyle
import com.raldeno.pandakit.viewmodel.SizeSelectedShareViewModel
import com.raldeno.pandakit.wishlist.WishlistSharedViewModel
import com.raldeno.productslice.analytics.ProductDetailFragmentAspect
import com.raldeno.productslice.automation.ProductDetailContentDescription
import com.raldeno.productslice.model.PDPUiElement
import com.raldeno.productslice.model.PDPUiModel
import com.raldeno.productslice.viewmodel.BagSizeViewModel
import com.raldeno.productslice.viewmodel.ProductDetailViewModel

import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

import kotlinx.coroutines.launch

/**
 * Height in dp of the tab row. ProductDetailScreen converts a separate literal 60.dp into
 * tabsHeight for the fade maths, so the two values have to change together.
 */
const val TABS_HEIGHT = 60

/**
 * Lays the sections out in a LazyColumn keyed by each model's element. The keys give items a
 * stable identity when the list updates, and they must be unique within the list, because
 * LazyColumn rejects duplicate keys.
 */
@Composable
internal fun PDPContent(
    modifier: Modifier,
    list: List<PDPUiModel>,
    productDetailVm: ProductDetailViewModel,
    favouriteBrandsVm: FavouriteBrandsSharedViewModel,
    taskVm: TaskAndEngagementViewModel,
    gradientStyle: () -> GradientSpanStyle,
    listState: LazyListState,
) {
    // This one scope is shared by every item and is only handed on to the more-style click action,
    // which scrolls listState with it. Jobs in it are cancelled when PDPContent leaves the
    // composition.
    val coroutineScope = rememberCoroutineScope()
    LazyColumn(
        modifier = modifier.setContentDesc(ProductDetailContentDescription.RV_MAIN_CONTENT.value),
        state = listState,
    ) {
        items(
            items = list,
            key = { it.element },
        ) { uiModel ->
            PDPItemContent(
                uiModel,
                gradientStyle,
                productDetailVm,
                taskVm,
                favouriteBrandsVm,
                coroutineScope,
                listState,
            )
        }
    }
}

/**
 * Draws one section of the page from its ui model. The handlers are small objects that hold the
 * view model they call, so each section gets only the actions it shows.
 */
@Composable
private fun PDPItemContent(
    uiModel: PDPUiModel,
    gradientStyle: () -> GradientSpanStyle,
    productDetailVm: ProductDetailViewModel,
    taskVm: TaskAndEngagementViewModel,
    favouriteBrandsVm: FavouriteBrandsSharedViewModel,
    coroutineScope: CoroutineScope,
    listState: LazyListState,
) {
    // A model that matches no branch draws nothing.
    when (uiModel) {
        is ProductHeaderUiModel -> {
            // The remember is keyed on the view model, so one action object lives across
            // recompositions and is rebuilt only when the view model changes. The handlers passed
            // below are built fresh on every recomposition.
            val coverClick = remember(productDetailVm) { CoverClickAction(productDetailVm) }
            ProductCovers(
                uiState = uiModel,
                onClickCover = ImagePreviewOpener(uiModel),
                onSwitchCover = ImageScrollHandler(uiModel, productDetailVm),
                onClickSTL = { coverClick() },
            )
        }

        is MainProductInfoUiState -> {
            // The task and engagement banners for the product page arrive separately from the
            // product, so they are read here and handed to the section before it draws.
            val bannerLiveData = remember(taskVm) {
                // The LiveData lookup is remembered so observeAsState keeps the same source.
                // Without it, each recomposition could subscribe to a newly returned LiveData.
                taskVm.taskAndEngagementLiveDataOf(EngagementBanner.TouchPoint.PDP)
            }
            // Until the LiveData emits, the section sees an empty list.
            val banners by bannerLiveData.observeAsState(emptyList())
            // The model is written during composition, before MainProductInfo reads it. An empty
            // list becomes null and a non-empty one is wrapped: 0 banners gives null, and 2
            // banners gives a BannerListUiState holding both.
            uiModel.bannerListUiState = banners.takeIf { it.isNotEmpty() }?.let { BannerListUiState(it) }
            val brandClick = remember(productDetailVm) { ProductBrandClickAction(productDetailVm) }
            // The key includes listState as well as the view model, because this action scrolls
            // the list. The coroutine scope is not part of the key.
            val moreStyleClick = remember(productDetailVm, listState) {
                ProductMoreStyleClickAction(coroutineScope, listState, productDetailVm)
            }
            val incentiveClick = remember(productDetailVm) { IncentiveClickAction(productDetailVm) }
            val dragonLabelClick = remember(productDetailVm) { DragonLabelMessageAction(productDetailVm) }
            // This action is keyed on taskVm rather than productDetailVm, because banner clicks go
            // to the task view model.
            val bannerClick = remember(taskVm) { BannerClickAction(taskVm) }
            // UspClickHandler is passed as it is, with no view model. The CTA and promotion
            // handlers are new objects on each recomposition.
            MainProductInfo(
                uiState = uiModel,
                promoStyle = gradientStyle,
                onClickBrandName = { brandClick() },
                onClickMoreStyleItem = { item, index -> moreStyleClick(item, index) },
                onClickIncentiveEntry = { incentiveClick(it) },
                onClickDragonLabel = { dragonLabelClick(it) },
                onClickBanner = { bannerClick(it) },
                onClickCta = TaskStateChangeHandler(taskVm),
                onClickPromotion = PromotionSelectionHandler(productDetailVm),
                onClickUSP = UspClickHandler,
            )
        }

        is OutfitUiModel -> OutfitView(
            uiState = uiModel.state,
            onClickProduct = OpenProductPdpHandler(productDetailVm),
            onShowSTL = OutfitClickHandler(productDetailVm),
        )

        is DetailIntoUiModel -> {
            // The map is read from the LocalScrollPosition provided above this composable and is
            // passed to the binder together with the model.
            val scrollStateMap = LocalScrollPosition.current.scrollStateMap
            // The factory creates the classic view and the update callback binds the model to it.
            // Compose runs update after creation and again when the callback it holds changes.
            AndroidView(
                factory = DetailInfoViewFactory,
                modifier = Modifier.fillMaxWidth(),
                update = DetailInfoBinder(uiModel, productDetailVm, scrollStateMap),
            )
        }

        is BrandRecommendationUiState -> {
            // The favourite action is remembered per FavouriteBrandsSharedViewModel. Its invoke is
            // passed as a bound reference, so every recomposition passes the same object.
            val modifyFavourite = remember(favouriteBrandsVm) {
                ModifyFavouriteBrandAction(favouriteBrandsVm)
            }
            RecommendationAndBrand(
                uiState = uiModel,
                onOpenRecommendationPLP = RecommendationInteractionHandler(productDetailVm),
                onOpenBrandPLP = BrandStoryInteractionHandler(productDetailVm),
                onOpenPDP = OpenProductPdpHandler(productDetailVm),
                favBrands = favouriteBrandsVm.favouriteBrands,
                onModifyBrandFav = modifyFavourite::invoke,
            )
        }

        is NoticeUiModel -> {
            // The fold action is remembered per view model. Ignoring an item goes through
            // OpenFoldableItemAction's invoke, which needs no view model.
            val modifyFold = remember(productDetailVm) { ModifyFoldNoticesAction(productDetailVm) }
            ShoppingNotice(
                model = uiModel,
                unFoldItems = productDetailVm.foldedItems,
                ignoreItem = OpenFoldableItemAction::invoke,
                onModifyFoldState = modifyFold::invoke,
            )
        }
    }
}

/**
 * The page content once basic info has loaded: the sections in dataSet, styled by the current
 * promotion skin.
 */
@Composable
private fun ProductDetailSuccessContent(
    promoSharedVm: PromoSharedViewModel,
    productDetailVm: ProductDetailViewModel,
    favBrandVm: FavouriteBrandsSharedViewModel,
    taskVm: TaskAndEngagementViewModel,
    listState: LazyListState,
    dataSet: List<PDPUiModel>,
) {
    // The State object stays the same across recompositions while its value follows the latest
    // dataSet. The content object built below therefore always reads the current list.
    val elements = rememberUpdatedState(dataSet)
    ProductDetailContentLambda(
        promoSharedVm,
        productDetailVm,
        favBrandVm,
        taskVm,
        listState,
        0,
        elements,
    ).renderContent()
}

/**
 * Follows the list as it scrolls: fades the toolbar in as the cover leaves, fades the tabs in as
 * the cover's bottom edge passes under the sticky header, and selects the tab of the section under
 * the header. While a tab click is scrolling the list (stickyHeaderIsShow is true) the selection is
 * left alone, so the clicked tab stays selected.
 */
private suspend fun scrollEffect(
    listState: LazyListState,
    toolBarOffset: MutableState<Float>,
    tabOffset: MutableState<Float>,
    expandedToolbarHeight: Float,
    collapsedToolbarHeight: Float,
    bannerHeight: Float,
    tabsHeight: Float,
    stickyHeaderHeight: Int,
    productDetailVm: ProductDetailViewModel,
    stickyHeaderIsShow: MutableState<Boolean>,
) {
    // snapshotFlow emits each time the visible items info changes. The collection runs for as long
    // as the LaunchedEffect that calls this function.
    snapshotFlow { listState.layoutInfo.visibleItemsInfo }
        .collect { visibleItems ->
            val header = visibleItems.firstOrNull { it.index == 0 }
            // How far the cover has scrolled up; once it has left the screen it counts as fully
            // scrolled.
            val headerScrolled = header?.let { -it.offset.toFloat() } ?: Float.MAX_VALUE
            // The toolbar alpha rises from 0 to 1 over the last (expanded − collapsed) pixels
            // before the cover's scroll reaches bannerHeight − expandedToolbarHeight. At density 1
            // the ramp starts at 202 − 70 = 132 px scrolled. At 145 px the alpha is (145 − 132) /
            // (70 − 44) = 0.5, and from 158 px on it is 1.
            toolBarOffset.value = (
                (headerScrolled - (bannerHeight - expandedToolbarHeight)) /
                    (expandedToolbarHeight - collapsedToolbarHeight)
                ).coerceIn(0f, 1f)
            val headerBottom = header?.let { (it.offset + it.size).toFloat() } ?: Float.MIN_VALUE
            // With the cover off screen the tabs are fully shown. Otherwise, at density 1 with a
            // 130 px header and 60 px tabs, a cover bottom at 190 gives 0, at 100 gives (130 −
            // 100) / 60 = 0.5, and at 70 or above gives 1.
            tabOffset.value = if (header == null) {
                1f
            } else {
                ((stickyHeaderHeight - headerBottom) / tabsHeight).coerceIn(0f, 1f)
            }
            // The selection is only updated from scrolling when no tab-click scroll is in
            // progress.
            if (!stickyHeaderIsShow.value) {
                // Visible items come in list order, so the last one whose top is at or above the
                // header's bottom line is the section under the header.
                val underHeader = visibleItems.lastOrNull { it.offset <= stickyHeaderHeight }
                // A key that is not a PDPUiElement gives null.
                val element = underHeader?.key as? PDPUiElement
                val tabs = productDetailVm.displayingTabs.value.orEmpty()
                // indexOf returns -1 for a section that is not among displayingTabs, and the same
                // -1 is used when no item is found. In both cases the coercion below selects tab
                // 0.
                val tabIndex = element?.let { tabs.indexOf(it) } ?: -1
                // TopStickyHeader takes its selected tab from imageIndex, coerced into the tab
                // range.
                productDetailVm.setImageIndex(tabIndex.coerceAtLeast(0))
            }
        }
}

/**
 * Stacks the status-driven page and the sticky header in one Box, with the header drawn last so it
 * sits on top in every status. The list state is created outside the Crossfade, so it is not lost
 * when the status changes.
 */
@Composable
internal fun ProductDetailScreen(
    vm: ProductDetailViewModel,
    bagSizeVm: BagSizeViewModel,
    sizeSelectShareVm: SizeSelectedShareViewModel,
    wishlistVm: WishlistSharedViewModel,
    favBrandVm: FavouriteBrandsSharedViewModel,
    taskVm: TaskAndEngagementViewModel,
    promoSharedVm: PromoSharedViewModel,
    stickyHeaderOffset: Dp,
    onClickBack: () -> Unit,
    onClickShare: () -> Unit,
    onClickBag: () -> Unit,
    onClickLiveChat: () -> Unit,
) {
    // The result carries only a status, starting as Loading. The sections themselves come from
    // productContents.
    val state: Result<Unit> by vm.basicInfoStatus.observeAsState(Result.Loading())
    val listState = rememberLazyListState()
    val density = LocalDensity.current
    // The dp sizes are converted to pixels for the current density. The effect below captures
    // these values when it starts and is restarted only when listState changes.
    val (collapsedToolbarHeight, expandedToolbarHeight) = with(density) {
        44.dp.toPx() to 70.dp.toPx()
    }
    val (tabsHeight, bannerHeight) = with(density) {
        60.dp.toPx() to 202.dp.toPx()
    }
    // The header line is rounded to whole pixels because it is compared with item offsets, which
    // are Ints.
    val stickyHeaderHeight = with(density) { 130.dp.toPx() }.roundToInt()
    // The toolbar alpha, the tab alpha and the flag that marks a tab-click scroll in progress are
    // shared by scrollEffect, TopStickyHeader and the tab click handler.
    val toolBarOffset = remember { mutableStateOf(0f) }
    val tabOffset = remember { mutableStateOf(0f) }
    val stickyHeaderIsShow = remember { mutableStateOf(false) }
    // Tab-click scroll jobs run in this scope and are cancelled when the screen leaves the
    // composition.
    val coroutineScope = rememberCoroutineScope()
    // listState is remembered, so the effect starts once and runs for the life of the screen.
    LaunchedEffect(listState) {
        scrollEffect(
            listState = listState,
            toolBarOffset = toolBarOffset,
            tabOffset = tabOffset,
            expandedToolbarHeight = expandedToolbarHeight,
            collapsedToolbarHeight = collapsedToolbarHeight,
            bannerHeight = bannerHeight,
            tabsHeight = tabsHeight,
            stickyHeaderHeight = stickyHeaderHeight,
            productDetailVm = vm,
            stickyHeaderIsShow = stickyHeaderIsShow,
        )
    }
    // dataSet is observed here, outside the Success branch, because the tab click handler also
    // uses it to find item indices.
    val dataSet by vm.productContents.observeAsState(emptyList())
    Box(modifier = Modifier.fillMaxSize()) {
        Crossfade(
            modifier = Modifier.fillMaxSize(),
            targetState = state,
        ) { targetState ->
            when (targetState) {
                is Result.Success -> {
                    // The list takes the remaining height through weight(1f), and the bottom bar
                    // sits below it at its own height.
                    Column(modifier = Modifier.fillMaxSize()) {
                        ImpressionRootNode(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                        ) {
                            ProductDetailSuccessContent(
                                promoSharedVm = promoSharedVm,
                                productDetailVm = vm,
                                favBrandVm = favBrandVm,
                                taskVm = taskVm,
                                listState = listState,
                                dataSet = dataSet,
                            )
                        }
                        // Until the view model emits, the bottom buttons use HIDE.
                        val buttonsStyle by vm.bottomButtonsStyle.observeAsState(
                            BottomButtonsStyle.HIDE,
                        )
                        // No initial value is given, so bagCount is null until the first emission.
                        val bagCount by bagSizeVm.countLabel.observeAsState()
                        BottomBar(
                            buttonsStyle = buttonsStyle,
                            bagCount = bagCount,
                            onBagClick = onClickBag,
                            onLiveChatClick = onClickLiveChat,
                            onCtaClick = ProductCtaHandler(vm, sizeSelectShareVm),
                        )
                    }

                }

                is Result.Loading -> PDPSkeleton()
                is Result.Failure -> ErrorPage(
                    alignment = BiasAlignment(0f, -0.1f),
                    onClickBtn = { vm.refreshBasicInfo() },
                )

                else -> {
                    // do nothing
                }
            }
        }
        // The header is placed after the Crossfade, so it is shown over the skeleton and the error
        // page as well as the content.
        TopStickyHeader(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .onGloballyPositioned(StickyHeaderReporter),
            productDetailVm = vm,
            toolbarOffset = toolBarOffset,
            tabsOffset = tabOffset,
            stickyOffset = stickyHeaderOffset,
            wishlistVm = wishlistVm,
            onClickShare = onClickShare,
            onClickBack = onClickBack,
            onTabClick = { tab ->
                val index = dataSet.indexOfFirst {
                    // indexOfFirst returns -1 when no section has this element.
                    it.element == tab
                }
                val tabIndex = if (index > 0) {
                    // Only an index above 0 is passed. A tab that matches the first list item and
                    // a tab with no matching item both give null.
                    index
                } else {
                    null
                }
                coroutineScope.launch {
                    // The scroll job gets the shared flag as its loading state. ResetLoadingFlag
                    // is attached through invokeOnCompletion, which runs however the job ends,
                    // including on cancellation.
                    ScrollToTabEffect(
                        index = tabIndex,
                        loadingState = stickyHeaderIsShow,
                        lazyListState = listState,
                        offset = stickyHeaderHeight,
                    ).scrollToTab()
                }.invokeOnCompletion(ResetLoadingFlag(stickyHeaderIsShow))
            },
        )
    }
}

/**
 * Draws the toolbar and, when tabs exist, the tab row, faded by the offsets that scrollEffect
 * writes.
 */
@Composable
private fun TopStickyHeader(
    modifier: Modifier,
    productDetailVm: ProductDetailViewModel,
    toolbarOffset: State<Float>,
    tabsOffset: State<Float>,
    stickyOffset: Dp,
    wishlistVm: WishlistSharedViewModel,
    onClickBack: () -> Unit,
    onClickShare: () -> Unit,
    onTabClick: (PDPUiElement) -> Unit,
) {
    // The page draws under the status bar, so the header keeps clear of it by stickyOffset and
    // fills that strip with the toolbar's background as the toolbar fades in. The alpha is read
    // while drawing, so scrolling redraws the strip without recomposing the header.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .drawBehind {
                drawRect(color = fillBg, size = size.copy(height = stickyOffset.toPx()), alpha = toolbarOffset.value)
            }
            .padding(top = stickyOffset),
    ) {
        // The toolbar receives the alpha as a State rather than a value, so it does the reading
        // itself.
        ProductToolBar(
            basicInfo = productDetailVm.basicInfoState,
            alpha = toolbarOffset,
            wishlistFlow = wishlistVm.wishListProductIds,
            onClickBack = onClickBack,
            onClickShare = onClickShare,
            onClickWishListBtn = wishlistVm::updateWishList,
        )
        // While the tab list is empty, no tab row is drawn at all.
        val tabs by productDetailVm.displayingTabs.observeAsState(emptyList())
        if (tabs.isNotEmpty()) {
            // Coercing the index keeps it valid when the tab list shrinks. For example, imageIndex
            // 5 with 3 tabs selects index 2.
            val selectedIndex = productDetailVm.imageIndex.value.coerceIn(tabs.indices)
            // Inside this provider, pressing a tab shows no ripple.
            CompositionLocalProvider(
                LocalRippleTheme provides NoRippleTheme,
            ) {
                // The tab alpha is read during composition here, unlike the status-bar strip
                // above, so changes to tabsOffset recompose this content. Passing an empty divider
                // removes the row's default divider.
                TabRow(
                    selectedTabIndex = selectedIndex,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(TABS_HEIGHT.dp)
                        .graphicsLayer(
                            alpha = tabsOffset.value,
                        ),
                    backgroundColor = fillBg,
                    contentColor = fill1,
                    indicator = { tabPositions ->
                        TabIndicatorDrawer(
                            index = selectedIndex,
                            width = ProductSlice.getDefaultPadding(),
                        ).drawTabIndicator(tabPositions)
                    },
                    divider = {},
                    tabs = {
                        TabRowContent(
                            rememberUpdatedState(tabs),
                            selectedIndex,
                            onTabClick,
                            productDetailVm,
                        ).tabRow()
                    },
                )
            }
        }
    }
}

/**
 * Passes the cover position of an image click to the shared instance returned by
 * ProductDetailFragmentAspect.aspectOf().
 */
internal fun analytic_onImageClicked(currentPos: Int) {
    ProductDetailFragmentAspect.aspectOf().onImageClicked(currentPos)
}

/**
 * Passes the cover position reached by a swipe to the aspect's onImageScrolled.
 */
internal fun analytic_onImageScrolled(currentPos: Int) {
    ProductDetailFragmentAspect.aspectOf().onImageScrolled(currentPos)
}

/**
 * Forwards to the aspect's onFashionBillboardClicked, with no arguments.
 */
internal fun analytics_onBillBoardClicked() {
    ProductDetailFragmentAspect.aspectOf().onFashionBillboardClicked()
}

/**
 * Gives the layout coordinates to the aspect's updateVisibleRectBounds.
 */
internal fun analytics_onContentShow(coordinates: LayoutCoordinates) {
    ProductDetailFragmentAspect.aspectOf().updateVisibleRectBounds(coordinates)
}

/**
 * Gives the layout coordinates to the aspect's updateVisibleRectTop.
 */
internal fun analytics_onStickyHeaderShow(coordinates: LayoutCoordinates) {
    ProductDetailFragmentAspect.aspectOf().updateVisibleRectTop(coordinates)
}

/**
 * Forwards to the aspect's onUspShown.
 */
internal fun analytics_onUSPClicked() {
    ProductDetailFragmentAspect.aspectOf().onUspShown()
}
