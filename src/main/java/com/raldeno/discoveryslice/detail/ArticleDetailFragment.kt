/*
 * Shows one article as a Compose screen inside a fragment, with a view model built through Koin
 * from the navigation code and an optional JSON parameter. ArticleDetailScreen observes the view
 * model's article result and crossfades between a skeleton, the content and an error page. It also
 * fades the nav bar title in as the list scrolls and shows a back-to-top button.
 * ArticleDetailContent builds the lazy list and the bottom bar, and restarts tag impression
 * tracking on each ON_START. Like taps go through the fragment to the shared reaction view model,
 * and the analytics helpers at the end forward layout and click events to DetailAspect.
 */
package com.raldeno.discoveryslice.detail

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.utils.statusBarHeight
import com.raldeno.appservice.discovery.Reaction
import com.raldeno.discoveryslice.R
import com.raldeno.discoveryslice.common.BaseDetailFragment
import com.raldeno.discoveryslice.common.DiscoveryContentDescription
import com.raldeno.discoveryslice.common.data.DiscoveryReactionData
import com.raldeno.discoveryslice.common.data.DiscoverySourceType
import com.raldeno.discoveryslice.common.ui.LikeAnimationState
import com.raldeno.pandakit.discovery.LikedState
import com.raldeno.pandakit.discovery.toReaction
import com.raldeno.pandakit.navigations.DiscoveryDetailParameter
import com.raldeno.pandakit.utils.edgeToEdgeDisplay
import com.raldeno.pandakit.utils.loadGif
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemContentType
import androidx.paging.compose.itemKey
import com.raldeno.appkit.ui.compose.fill5
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.ui.views.AnimatingBackToTopButton
import com.raldeno.discoveryslice.analytics.DetailAspect
import com.raldeno.discoveryslice.common.STLSource
import com.raldeno.discoveryslice.common.ui.BottomBar
import com.raldeno.discoveryslice.common.ui.BottomBarTheme
import com.raldeno.discoveryslice.common.ui.DetailErrorPage
import com.raldeno.discoveryslice.common.ui.navigateToDetail
import com.raldeno.discoveryslice.detail.data.ArticleDataUiModel
import com.raldeno.discoveryslice.detail.data.RecommendationUiModel
import com.raldeno.discoveryslice.detail.ui.ArticleSkeleton
import com.raldeno.pandakit.automation.PandaKitContentDescription
import com.raldeno.pandakit.discovery.DiscoveryReactionViewModel
import com.raldeno.pandakit.discovery.rememberLikedStateFlowForCode
import com.raldeno.pandakit.ui.compose.AnimatedNavBar
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class ArticleDetailFragment : BaseDetailFragment() {
    /**
     * The view model receives the article code and the simple-page flag. Reading parameter here
     * forces the JSON decode, and the flag falls back to false when no params were passed or
     * decoding yields null.
     */
    override val viewModel: ArticleDetailViewModel by viewModel {
        parametersOf(
            args.code,
            parameter?.isSimplePage ?: false,
        )
    }

    /**
     * Resolved on first read of args, so the fragment arguments are only touched once they are
     * needed.
     */
    private val argsLazy = navArgs<ArticleDetailFragmentArgs>()

    /**
     * Decoded at most once, on first access; it stays null when args.params is null.
     */
    private val parameterLazy = lazy {
        args.params?.let { moshi.adapter(DiscoveryDetailParameter::class.java).fromJson(it) }
    }

    val args: ArticleDetailFragmentArgs
        get() = argsLazy.value

    val parameter: DiscoveryDetailParameter?
        get() = parameterLazy.value

    // Cover of the first page of the loaded article, or empty while nothing has loaded
    private val coverUrl: String
        get() = (viewModel.articleData.value as? Result.Success)?.value?.images?.firstOrNull()?.coverUrl.orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window goes edge to edge, so the screen receives statusBarHeight as navbarHeight to
        // place its own nav bar and thresholds below the status bar.
        edgeToEdgeDisplay()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        initBottomSheet()
        binding.root.setContentDesc(DiscoveryContentDescription.PAGE_LANDING_DISCOVERY_ARTICLE.value)
        binding.detailView.apply {
            setContent {
                // retry closes the page through onNavigateBack, while the error page's refresh
                // reloads through postEvent. The reaction callback gets the current liked state
                // and the remembered title.
                ArticleDetailScreen(
                    navbarHeight = statusBarHeight,
                    viewModel = viewModel,
                    reactionViewModel = reactionViewModel,
                    retry = { onNavigateBack() },
                    onShareClick = { showSocialShare(it) },
                    onStlClick = { onStlExpanded(it) },
                    onLikeClick = { onClickLikedButton(it) },
                    onDetailPageReactionChanged = { liked, title ->
                        onDoubleClickedMainContent(liked, title)
                    },
                )
            }
        }
    }

    /**
     * Forwards the caller's data to the reaction view model without flipping isLiked: the Reaction
     * is derived from reactionData.isLiked as given. onDiscoveryReaction runs only from the
     * success callback.
     */
    private fun onClickLikedButton(reactionData: DiscoveryReactionData) {
        reactionViewModel.updateContentReaction(
            code = reactionData.code,
            coverUrl = reactionData.coverUrl,
            reaction = reactionData.isLiked.toReaction(),
            likedCount = reactionData.count,
            successCallback = { onDiscoveryReaction(reactionData) },
        )
    }

    /**
     * Handles a double tap on the cover. It always plays the like GIF, and only sends a request
     * when the article is not yet liked, so a double tap can add a like but never remove one.
     */
    private fun onDoubleClickedMainContent(
        liked: LikedState,
        title: String,
    ) {
        Logger.debug("Double clicked $liked")
        // The icon stays visible only while the GIF plays; the completion lambda hides it again.
        binding.likeIcon!!.apply {
            visibility = View.VISIBLE
            loadGif(R.drawable.ic_content_like, useCache = true) {
                visibility = View.GONE
            }
        }

        // Already liked: the GIF has played but no request is sent and the bottom bar animation is
        // not triggered.
        if (liked.liked) return

        // This MutableState is the one BottomBar receives as animateLikeButton. It is set before
        // the request, so the rotation starts whatever the request's outcome.
        viewModel.likeAnimationState.value = LikeAnimationState.ROTATE

        // unliked -> liked
        reactionViewModel.updateContentReaction(
            code = args.code,
            coverUrl = coverUrl,
            reaction = Reaction.LIKE,
            likedCount = liked.likedCount,
            successCallback = {
                onDiscoveryReaction(
                    data =
                        DiscoveryReactionData(
                            code = args.code,
                            isLiked = true,
                            count = liked.likedCount,
                            title = title,
                            sourceType = DiscoverySourceType.LIKE,
                            coverUrl = coverUrl,
                        ),
                )
            },
        )
    }
}

/**
 * Chooses what to show from the article result and overlays the nav bar and back-to-top button on
 * it. It keeps the title, list state and scroll-derived values above the Crossfade so they survive
 * state switches.
 */
@Composable
internal fun ArticleDetailScreen(
    navbarHeight: Int,
    viewModel: ArticleDetailViewModel,
    reactionViewModel: DiscoveryReactionViewModel,
    retry: () -> Unit,
    onShareClick: (Boolean) -> Unit,
    onStlClick: (STLSource) -> Unit,
    onLikeClick: (data: DiscoveryReactionData) -> Unit,
    onDetailPageReactionChanged: (liked: LikedState, code: String) -> Unit
) {
    // Despite its name, this holds 44dp converted to pixels. It serves as both the extra offset
    // added to navbarHeight and the distance over which the nav title fades in.
    val density: Float = remember { 44.dp2px }
    // 封面顶部超出navbar的距离，使用此阈值计算第一个元素StL的顶部距离navbar的距离
    val navbarHeightOverBanner = navbarHeight + density
    // Starts as Loading, so the skeleton shows until the view model posts its first result.
    val articleState = viewModel.articleData.observeAsState(Result.Loading())
    val listState = rememberLazyListState()
    // Kept outside the Crossfade so the nav bar, which is drawn outside it, can show the title;
    // only the Success branch writes it.
    var title by remember { mutableStateOf("") }

    Box(
        Modifier.fillMaxSize()
    ) {
        Crossfade(targetState = articleState.value, label = "Article root") { state ->
            when (state) {
                is Result.Loading -> {
                    ArticleSkeleton()
                }

                is Result.Success -> {
                    val articleUi = state.value
                    title = articleUi.title
                    // Null when the view model exposes no recommendations; the content list then
                    // renders no feed items or load-state footer.
                    val feeds: LazyPagingItems<RecommendationUiModel>? =
                        viewModel.recommendations?.collectAsLazyPagingItems()
                    val initialLikedState = LikedState(articleUi.isLiked, articleUi.likeCount)
                    // Combines the shared likedStates map for this article's code with the
                    // article's own values. The initial value keeps the first frame from waiting
                    // on the flow.
                    val likedState by rememberLikedStateFlowForCode(
                        reactionViewModel.likedStates,
                        articleUi.code,
                        initialLikedState
                    ).collectAsState(initial = initialLikedState)
                    ArticleDetailContent(
                        listState = listState,
                        likedState = likedState,
                        isSimplePage = viewModel.isSimplePage,
                        coverSource = articleUi.coverImageUrl,
                        likeAnimationState = viewModel.likeAnimationState,
                        onLikeClick = onLikeClick,
                        likedStates = reactionViewModel.likedStates,
                        articleUi = articleUi,
                        recommendations = feeds,
                        navbarHeight = navbarHeightOverBanner.roundToInt(),
                        onStlClick = onStlClick,
                        onDetailPageReactionChanged = { onDetailPageReactionChanged(likedState, title) }
                    )
                }

                is Result.Failure -> DetailErrorPage(
                    message = state.message,
                    onClickBack = retry,
                    refresh = { viewModel.postEvent() }
                )

                else -> {}
            }
        }

        // The title is fully opaque once the first item has scrolled off. Otherwise it tracks the
        // STL banner's top offset. With navbarHeightOverBanner 192px and density 132px, an offset
        // of 324 gives 0, an offset of 258 gives 0.5, and 192 or less gives 1. The alpha stays 0
        // while the banner is not laid out.
        val navTitleAlpha = remember {
            derivedStateOf {
                if (listState.firstVisibleItemIndex > 0) {
                    1f
                } else {
                    val item = listState.layoutInfo.visibleItemsInfo.find {
                        // This key lookup depends on the STL item keeping ARTICLE_STL_KEY in
                        // ArticleDetailContent.
                        it.key == ARTICLE_STL_KEY
                    }
                    if (item != null) {
                        // 封面顶部的距离作为起始
                        ((navbarHeightOverBanner - item.offset) / density + 1).coerceIn(0f, 1f)
                    } else {
                        0f
                    }
                }
            }
        }
        // Items go cover, STL, content, then tags or footer, so the button appears once the item
        // at index 3 or later is first visible.
        val showBackTop by remember {
            derivedStateOf {
                listState.firstVisibleItemIndex > 2
            }
        }
        val coroutineScope = rememberCoroutineScope()

        AnimatedNavBar(
            modifier = Modifier.onGloballyPositioned {
                // Reports the nav bar's layout coordinates to analytics on every positioning pass,
                // not just once.
                analytics_onNavBarShow(it)
            },
            alpha = navTitleAlpha,
            content = {
                Text(
                    text = title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = textStyle.title
                )
            },
            navIcon = {
                if (articleState.value is Result.Success) {
                    // Only offered once the article has loaded. The icon has no accessibility
                    // description and carries only the automation tag.
                    Icon(
                        painterResource(R.drawable.ic_share),
                        null,
                        Modifier
                            .padding(horizontal = spacing_S_PLUS)
                            .size(icon_Size_XS)
                            .setContentDesc(PandaKitContentDescription.NAV_SHARE.value)
                            .clickable { onShareClick(true) }
                    )
                }
            },
            onClickBack = retry
        )

        AnimatingBackToTopButton(
            visible = showBackTop,
            modifier = Modifier
                .padding(end = spacing_M, bottom = 82.dp)
                .align(Alignment.BottomEnd),
            onClick = {
                coroutineScope.launch {
                    // Jumps straight to the cover without an animated scroll.
                    listState.scrollToItem(0)
                }
            })
    }
}

/**
 * Lays out the scrolling article and the fixed bottom bar. It re-runs tag impression collection
 * whenever the list state, the start count or the tag line signature changes.
 */
@Composable
private fun ArticleDetailContent(
    listState: LazyListState = rememberLazyListState(),
    likedState: LikedState,
    isSimplePage: Boolean,
    coverSource: String?,
    likeAnimationState: MutableState<LikeAnimationState>,
    onLikeClick: (data: DiscoveryReactionData) -> Unit,
    likedStates: StateFlow<Map<String, LikedState>>,
    articleUi: ArticleDataUiModel,
    recommendations: LazyPagingItems<RecommendationUiModel>?,
    navbarHeight: Int,
    onStlClick: (STLSource) -> Unit,
    onDetailPageReactionChanged: () -> Unit
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // A change counter used only as an effect key. Adding the observer to an already started
    // lifecycle replays ON_START, so it becomes 1 right after the first composition and the effect
    // relaunches once.
    var onStartCount by remember { mutableStateOf(0) }
    // Shared with TagListItem through its slot, which writes the line info here. Whatever it
    // writes becomes the baseline for the next comparison and relaunches the effect.
    val feedSignatureState = remember { mutableStateOf(emptyList<IntRange>() to emptyList<Int>()) }
    var feedSignature by feedSignatureState

    // 处理页面返回时重新触发信息流埋点的逻辑，在onStart的时候通过反馈的状态来重新收集信息流的可见性
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                onStartCount++
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose {
            // Removed on dispose or when the lifecycle owner changes, so an old owner cannot keep
            // bumping the counter.
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Runs again whenever the list state changes, the page starts again, or the tag line info in
    // feedSignature changes. Each run starts a fresh layout observation, so the tags on screen are
    // reported again.
    LaunchedEffect(listState, onStartCount, feedSignature) {
        // 根据可见的标签区间上报，与上次相同则不再上报
        ArticleDetailTagRangeFlow(
            snapshotFlow(ArticleTagListItemFinder(listState)),
            feedSignatureState,
            listState,
            navbarHeight
        )
            .distinctUntilChanged()
            .collectLatest(ArticleTagImpressionCollector(articleUi)::invokeWithTags)
    }
    // Called on every recomposition with the current paged snapshot, which is null when there are
    // no recommendations.
    analytics_onCollectRecommendationFeeds(recommendations?.itemSnapshotList?.items)
    Column(
        Modifier
            .fillMaxSize()
            .onGloballyPositioned { analytics_onDetailShow(it) }
    ) {
        // weight(1f) gives the list all the height left above the divider and bottom bar.
        LazyColumn(Modifier.weight(1f), listState) {
            // The item keys are read back elsewhere, for example ARTICLE_STL_KEY by navTitleAlpha,
            // so they must stay unique and stable.
            item(key = COVERS) {
                composeCoverItem(
                    model = articleUi,
                    onCoverClick = onDetailPageReactionChanged,
                    listState = listState
                )
            }
            item(key = ARTICLE_STL_KEY) {
                composeStlBanner(
                    isSimplePage,
                    articleUi,
                    onStlClick
                )
            }
            item {
                // The content item has no key, so Compose identifies it by position.
                with(ArticleContentItemSlot(onDetailPageReactionChanged, 0, articleUi)) {
                    ArticleContentItem()
                }
            }
            // The tag list shares feedSignatureState so that whatever it writes relaunches the
            // impression effect above.
            if (!isSimplePage) {
                item(key = TAG_LIST) {
                    with(TagListItemSlot(articleUi, feedSignatureState)) { TagListItem() }
                }
            }
            item(key = FOOTER) {
                with(ArticleFooterItemSlot(articleUi)) { FooterItem() }
            }

            // On simple pages this title is omitted, but recommendations still render below
            // whenever they are non-null.
            if (!isSimplePage) {// 普通详情页展示推荐Feeds
                item {
                    Text(
                        text = stringResource(id = R.string.discovery_detail_page_feeds_title),
                        modifier = Modifier
                            .padding(start = spacing_M, top = spacing_XXS)
                    )
                }
            }
            // Each feed item is keyed by its code. LazyColumn rejects duplicate keys, so two
            // recommendations with the same code in one list would fail.
            recommendations?.let { feedItems ->// 存在更多推荐
                items(
                    feedItems.itemCount,
                    feedItems.itemKey { RecommendationCodeSelector.codeOf(it) },
                    feedItems.itemContentType { RecommendationFeedSource.feedSource(it) }
                ) { index ->
                    with(RecommendationListSlot(feedItems, likedStates, onLikeClick, listState)) {
                        RecommendationListItem(index)
                    }
                }
                item {
                    // Appended after the feed items so the paging load state shows at the end of
                    // the list.
                    with(LoadStateFooterSlot(feedItems)) { LoadStateItem() }
                }
            }
        }

        Divider(
            Modifier.fillMaxWidth(),
            color = fill5
        )

        // The BottomBar receives the same animation state the fragment sets on double tap, and the
        // same liked state as the content.
        BottomBar(
            code = articleUi.code,
            coverUrl = coverSource.orEmpty(),
            title = articleUi.title,
            isDiscovery = isSimplePage,
            category = articleUi.category,
            categoryId = articleUi.categoryId,
            showHanger = articleUi.hasStlCoverUrls,
            count = articleUi.stlCoverUrls.size.coerceAtMost(MAX_PRODUCT_COUNT_IN_STL_BANNER).toString(),
            onClickSTL = { onStlClick(it) },
            likedState = likedState,
            onClickLiked = onLikeClick,
            animateLikeButton = likeAnimationState,
            theme = BottomBarTheme.light
        )
    }
}

/**
 * Caps the STL count shown on the bottom bar; with 6 STL cover URLs the bar shows "4".
 */
private const val MAX_PRODUCT_COUNT_IN_STL_BANNER = 4

private const val COVERS = "covers"
private const val FOOTER = "footer"
private const val TAG_LIST = "tagList"
private const val ARTICLE_STL_KEY = "shopTheLook"
private const val FEEDS_COLUMN_INDEX = 5
private const val CATEGORY_COLUMN_INDEX = 4

/**
 * Each analytics helper below forwards to the DetailAspect instance returned by aspectOf.
 */
private fun analytics_onCollectRecommendationFeeds(feeds: List<RecommendationUiModel>?) {
    DetailAspect.aspectOf().onRecommendationsLoaded(feeds)
}

internal fun analytics_onCoverVisible() {
    DetailAspect.aspectOf().markSectionShown()
}

internal fun analytics_onDetailShow(coordinates: LayoutCoordinates) {
    DetailAspect.aspectOf().onBottomBarPositioned(coordinates)
}

internal fun analytics_onArticleTagImpression(map: Map<Int, String>) {
    DetailAspect.aspectOf().onArticleTagsShown(map)
}

internal fun analytics_onNavBarShow(coordinates: LayoutCoordinates) {
    DetailAspect.aspectOf().onTopBarPositioned(coordinates)
}

/**
 * finally records the click with its column and row even if navigateToDetail throws; any exception
 * still propagates to the caller.
 */
fun onClickRecommendationFeed(
    uiModel: RecommendationUiModel,
    columnIndex: Int,
    rowIndex: Int
) {
    try {
        navigateToDetail(uiModel)
    } finally {
        DetailAspect.aspectOf().onRecommendationClicked(uiModel, columnIndex, rowIndex)
    }
}
