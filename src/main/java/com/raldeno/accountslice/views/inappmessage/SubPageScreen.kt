/*
 * Renders an inbox screen with a three-tab row above a horizontal pager, one vertical message list
 * per tab. It reports item clicks, page changes and message impressions through optional
 * callbacks. The pager state drives both the selected tab and the indicator. The indicator's width
 * comes from each tab title's measured text width, kept in a shared state list. Each pager page
 * filters the messages to its tab's group with subPageMessages and runs a snapshot-flow effect
 * that watches visible rows, the current page and scrolling, reporting impressions for the current
 * page and a page change once scrolling has stopped on a new page.
 */
package com.raldeno.accountslice.views.inappmessage

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Tab
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.raldeno.accountslice.R
import com.raldeno.accountslice.analytics.ImpressedMessageItem
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.fillRed
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.inappmsg.InAppMsgEntity
import com.raldeno.pandakit.utils.ObserveLifecycle
import com.raldeno.pandakit.utils.isMoreThanHalfVisible
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Fixed height of the tab row; each title inside it gets its own 22dp height plus top and bottom
 * padding.
 */
private val tabHeight = 40.dp
private val tabTitleHeight = 22.dp

/**
 * Diameter of the circle drawn by RedDot.
 */
private val redDotSize = 8.dp

/**
 * Preview opened on the transaction tab, with sample messages spread over the three groups; two of
 * them share the promotion group, so that page shows two rows.
 */
@Preview
@Composable
private fun InAppMessagePagerPreview() {
    val messages = listOf(
        InAppMsgEntity(
            title = "这是个测试的阿斯顿发斯蒂芬 阿斯顿发斯蒂芬三分大赛",
            content = "这既是个事啊",
            group = InAppMsgEntity.Group.PROMOTION,
            imageURL = listOf("https://cdn.example/media/dcc593a4-449c-4db7-a623-8bb2e2052db4.jpeg")
        ),
        InAppMsgEntity(
            title = "这是个测试的阿斯顿发斯蒂芬Transaction",
            content = "这既是个事啊",
            group = InAppMsgEntity.Group.PROMOTION,
            imageURL = listOf("https://cdn.example/media/dcc593a4-449c-4db7-a623-8bb2e2052db4.jpeg")
        ),
        InAppMsgEntity(
            title = "这是个Access",
            content = "这既是个事啊",
            group = InAppMsgEntity.Group.TRANSACTION,
            imageURL = listOf("https://cdn.example/media/dcc593a4-449c-4db7-a623-8bb2e2052db4.jpeg")
        ),
        InAppMsgEntity(
            title = "这是个Access",
            content = "这既是个事啊",
            group = InAppMsgEntity.Group.ACCESS,
            imageURL = listOf("https://cdn.example/media/dcc593a4-449c-4db7-a623-8bb2e2052db4.jpeg")
        )
    )
    SubPageScreen(messages, TabType.TRANSACTION)
}

/**
 * Draws an 8dp filled red circle; clip comes before background so the fill is cut to the circle,
 * and the caller's modifier decides placement.
 */
@Composable
fun RedDot(modifier: Modifier) {
    Box(modifier = modifier
        .size(redDotSize)
        .clip(CircleShape)
        .background(color = fillRed)
        )
}

/**
 * One scrollable list of message cells; the index passed to onItemClick is the row's position in
 * pageItems, not in the full message list.
 */
@Composable
private fun SinglePage(listState: LazyListState, pageItems: List<InAppMsgEntity>, onItemClick: (index: Int, message: InAppMsgEntity) -> Unit) {
    LazyColumn(modifier = Modifier.fillMaxSize().background(color = fillBg), state = listState ) {
            items(count = pageItems.size) { index ->
                MessageCell(pageItems[index], { onItemClick(index, it) })
            }
    }
}

/**
 * Observer this page enter in foreground
 * 1. visible items change
 * 2. new sub page impressed
 * 3. new sub page selected
 * 4. messages changed
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun SubPageScreen(
    messages: List<InAppMsgEntity>,
    initialPage: TabType,
    onItemClick: ((index: Int, message: InAppMsgEntity) -> Unit)? = null,
    onPageChange: ((TabType, TabType) -> Unit)? = null,
    onImpressed: ((TabType, Set<ImpressedMessageItem>) -> Unit)? = null
) {
    ConstraintLayout(modifier = Modifier
        .fillMaxSize()
        .background(color = fillBg)
    ) {
        // This order fixes each tab's index: 0 promotion, 1 transaction, 2 access; tab indices,
        // pager pages and the page numbers read in the effect all index this list.
        val tabTypes = listOf(
            TabType.PROMOTION,
            TabType.TRANSACTION,
            TabType.ACCESS
            )
        val coroutineScope = rememberCoroutineScope()
        // indexOf returns -1 for a TabType not in tabTypes, so initialPage is expected to be one
        // of the three listed.
        val pagerState = rememberPagerState(tabTypes.indexOf(initialPage))
        val currentIndex = pagerState.currentPage
        val density = LocalDensity.current
        // One width per tab, 0.dp until its title has been laid out; because this is a snapshot
        // state list, each write from onTextLayout recomposes the indicator.
        var tabWidths = remember { mutableStateListOf(*Array(tabTypes.size){0.dp}) }
        val (tab, divider, pager) = createRefs()
        // selectedTabIndex and the indicator both follow pagerState.currentPage, so a swipe and a
        // tab click move the highlight the same way.
        TabRow(
            modifier = Modifier.constrainAs(tab) {
                start.linkTo(parent.start, margin = spacing_M)
                top.linkTo(parent.top)
                end.linkTo(parent.end, margin = spacing_M)
                height =Dimension.value(tabHeight)
                width = Dimension.fillToConstraints
            },
            selectedTabIndex = currentIndex,
            backgroundColor = fillBg,
            indicator = { tabPositions ->
                TabRowDefaults.Indicator(
                    modifier = Modifier.customTabIndicatorOffset(tabPositions[currentIndex], tabWidths[currentIndex]),
                    color = fill1,
                )
            },
            divider = {
            }
        ) {
            tabTypes.forEachIndexed {index, tabType ->
                Tab(
                    selected = currentIndex == index,
                    onClick = {
                        coroutineScope.launch {
                            // A click only animates the pager; currentIndex then changes through
                            // pagerState rather than being set here.
                            pagerState.animateScrollToPage(index)
                        }
                    },
                    text = {
                        Text(
                            modifier = Modifier
                                .padding(top = spacing_S, bottom = spacing_XS)
                                .height(tabTitleHeight),
                            text = tabType.title,
                            color = fill1,
                            style = if(currentIndex == index) textStyle.selectedStyle() else textStyle.normalStyle(),
                            onTextLayout = { textLayoutResult ->
                                with(density) {
                                    // Stores the title's measured width, converted from pixels to
                                    // dp, so the indicator matches the text rather than the whole
                                    // tab cell.
                                    tabWidths[index] = textLayoutResult.size.width.toDp()
                                }
                            }
                        )
                    }
                )
            }
        }
        // Divider under the tab row, spanning the full width without the side margins used by the
        // tab row and pager.
        Divider(
            color = fill6,
            modifier = Modifier
                .constrainAs(divider) {
                    top.linkTo(tab.bottom)
                    height = Dimension.value(1.dp)
                }
                .fillMaxWidth()
        )
        // Last page treated as settled. It is remembered without a key, so it starts at the
        // initial page and changes only inside the effect below. It is declared outside the pager,
        // so every page's effect reads and writes the same value.
        var selectedPage by remember {
            mutableStateOf(currentIndex)
        }
        HorizontalPager(
            modifier = Modifier.constrainAs(pager){
                start.linkTo(parent.start, margin = spacing_M)
                top.linkTo(divider.bottom)
                end.linkTo(parent.end, margin = spacing_M)
                bottom.linkTo(parent.bottom)
                // The pager takes the height left between the divider's bottom and the parent's
                // bottom.
                height = Dimension.fillToConstraints
            },
            count = tabTypes.size,
            state = pagerState,
        ) { currentPage ->
            var listState = rememberLazyListState()
            // Counter bumped each time ObserveLifecycle calls back. Because it is a key of the
            // effect below, every bump restarts collection and re-reports the current state.
            var observeState = remember { mutableStateOf(0) }
            var lifeCycleOwner = LocalLifecycleOwner.current
            lifeCycleOwner.ObserveLifecycle { observeState.value++ }
            // This page's messages, filtered to its group and sorted by descending createTime, in
            // the same order as the list rows and the impression indices.
            var pageMessages = messages.subPageMessages(tabTypes[currentPage].groupType)
            // The effect restarts when the list state, the lifecycle counter, the pager state or
            // the message list changes.
            LaunchedEffect(listState, observeState.value, pagerState, messages) {
                // snapshotFlow re-reads the visible items, current page and scroll flag whenever
                // any of them changes; distinctUntilChanged drops an emission equal to the one
                // before it.
                snapshotFlow {
                    ImpressionState(
                        messages,
                        listState.layoutInfo.visibleItemsInfo,
                        pagerState.currentPage,
                        pagerState.isScrollInProgress
                    )
                }
                .distinctUntilChanged { old, new -> old == new }
                .collectLatest {
                    var tabType = tabTypes[it.currentPage]
                    // Indices of the visible rows for which isMoreThanHalfVisible returns true on
                    // this page's list state.
                    val visible = it.listStateInfo.filter {
                        listState.isMoreThanHalfVisible(it)
                    }.map { it.index }
                    // Every composed page runs this effect with its own listState, so only the
                    // page whose index equals the pager's current page reports; its visible
                    // indices then belong to the tab being reported.
                    if(currentPage == it.currentPage){
                        onImpressed?.invoke(
                            tabType,
                            it.messages.subPageMessages(tabType.groupType).mapIndexed { index, messageItem  ->
                                ImpressedMessageItem(index = index).apply {
                                    label = messageItem.title.orEmpty()
                                    key = messageItem.uuid.orEmpty()
                                    this.tab = tabType
                                }
                            }.filter { visible.contains(it.index) }.toMutableSet()
                        )
                    }
                    // Waits for scrolling to stop. Swiping from page 0 to 1 first emits with
                    // isPagerScrolling true, and nothing is sent. Once the pager settles on 1,
                    // onPageChange receives (PROMOTION, TRANSACTION) and selectedPage becomes 1.
                    if(
                        selectedPage != it.currentPage
                            && it.isPagerScrolling == false
                        ) {
                        onPageChange?.invoke(tabTypes[selectedPage], tabType)
                        selectedPage = it.currentPage
                    }
                }
            }

            when {
                // A page with no messages in its group shows EmptyView with a localized text and a
                // box icon instead of a list.
                pageMessages.isNotEmpty() -> {
                    SinglePage(listState, pageMessages) {
                        index,messageItem-> onItemClick?.invoke(index, messageItem)
                    }
                }
                else -> {
                    EmptyView(
                        localizedString(R.string.account_inbox_subtitle_livechat),
                        R.drawable.ic_box
                    )
                }
            }
        }
    }
}

/**
 * Draws the indicator at the title's width, centred inside the tab cell, and animates both width
 * and offset over 250ms. For a tab from 0dp to 120dp with a 60dp title, the offset is (0 + 120 -
 * 60) / 2 = 30dp, so the line spans 30dp to 90dp.
 */
private fun Modifier.customTabIndicatorOffset(
    currentTabPosition: TabPosition,
    currentTabLength: Dp,
): Modifier = composed(
    inspectorInfo = debugInspectorInfo {
        name = "customTabIndicatorOffset"
        value = currentTabPosition
    },
    factory = {
        val indicatorWidth by animateDpAsState(
            targetValue = currentTabLength,
            animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing)
        )
        val indicatorOffset by animateDpAsState(
            targetValue = (currentTabPosition.left + currentTabPosition.right - currentTabLength) / 2,
            animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing)
        )
        this.fillMaxWidth().
        wrapContentSize(Alignment.BottomStart)
            .offset(x = indicatorOffset)
            .width(indicatorWidth)
    }
)

/**
 * Maps each of the three tab types to the message group of the same name; any other value yields
 * null, which subPageMessages turns into an empty page.
 */
val TabType.groupType: InAppMsgEntity.Group?
    get() {
        return when(this) {
            TabType.PROMOTION -> InAppMsgEntity.Group.PROMOTION
            TabType.TRANSACTION -> InAppMsgEntity.Group.TRANSACTION
            TabType.ACCESS -> InAppMsgEntity.Group.ACCESS
            else -> return null
        }
    }

/**
 * Returns only the messages of one supported group, with the largest createTime first; a null
 * group or one outside the three listed returns an empty list.
 */
fun List<InAppMsgEntity>.subPageMessages(group: InAppMsgEntity.Group?): List<InAppMsgEntity> {
    val supportGroup = listOf<InAppMsgEntity.Group>(
        InAppMsgEntity.Group.PROMOTION,
        InAppMsgEntity.Group.TRANSACTION,
        InAppMsgEntity.Group.ACCESS,
        )
    return when(supportGroup.contains(group)){
        true -> this.filter {
            it.group == group
        }.sortedByDescending { it.createTime }
        else -> emptyList()
    }
}
